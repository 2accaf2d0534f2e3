/*
 * Shows a page indicator reading "position/total" on each item. It gives the indicator a rounded
 * background chosen by two things: where the item sits in the list and the colour theme stored
 * under "theme" in SPUtils. The first item gets a top-left shape and the last gets a top-right
 * shape when there are more than two items. A single item gets its own shape, and every other case
 * gets a top-center shape. Themes 0 to 5 map to yellow, blue, green, pink, orange and purple.
 */
package com.elnorio.paizhaoshiwu.adapter;

import com.blankj.utilcode.util.SPUtils;
import com.elnorio.paizhaoshiwu.R;
import com.elnorio.paizhaoshiwu.entity.listitem.TabInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class TabAdapter extends BaseQuickAdapter<TabInfo, BaseViewHolder> {

    public TabAdapter(int layoutResId, List<TabInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TabInfo item) {
        // The theme is read again on every bind, so a changed theme shows up once rows are
        // rebound.
        int theme = SPUtils.getInstance().getInt("theme", 0);
        // With more than two items, e.g. four, position 0 gets top-left, position 3 gets
        // top-right, and positions 1 and 2 get top-center.
        if (mData.size()>2) {
            // A theme value outside 0 to 5 sets no background, so a recycled view keeps whatever
            // background it last had; this holds in every branch below.
            if (helper.getLayoutPosition() == 0) {//左上角的样式
                if (theme == 0) {
                    helper.setBackgroundRes(R.id.tv,R.drawable.shape_topleft_yellow_radius);
                }else if (theme == 1) {
                    helper.setBackgroundRes(R.id.tv,R.drawable.shape_topleft_blue_radius);
                }else if (theme == 2) {
                    helper.setBackgroundRes(R.id.tv,R.drawable.shape_topleft_green_radius);
                }else if (theme == 3) {
                    helper.setBackgroundRes(R.id.tv,R.drawable.shape_topleft_pink_radius);
                }else if (theme == 4) {
                    helper.setBackgroundRes(R.id.tv,R.drawable.shape_topleft_orange_radius);
                }else if (theme == 5) {
                    helper.setBackgroundRes(R.id.tv,R.drawable.shape_topleft_purple_radius);
                }
            }else if (helper.getLayoutPosition() == mData.size() -1) {//右上角的样式
                if (theme == 0) {
                    helper.setBackgroundRes(R.id.tv,R.drawable.shape_topright_yellow_radius);
                }else if (theme == 1) {
                    helper.setBackgroundRes(R.id.tv,R.drawable.shape_topright_blue_radius);
                }else if (theme == 2) {
                    helper.setBackgroundRes(R.id.tv,R.drawable.shape_topright_green_radius);
                }else if (theme == 3) {
                    helper.setBackgroundRes(R.id.tv,R.drawable.shape_topright_pink_radius);
                }else if (theme == 4) {
                    helper.setBackgroundRes(R.id.tv,R.drawable.shape_topright_orange_radius);
                }else if (theme == 5) {
                    helper.setBackgroundRes(R.id.tv,R.drawable.shape_topright_purple_radius);
                }
            }else {
                // Items between the first and the last get the top-center shape.
                if (theme == 0) {
                    helper.setBackgroundRes(R.id.tv,R.drawable.shape_topcenter_yellow_radius);
                }else if (theme == 1) {
                    helper.setBackgroundRes(R.id.tv,R.drawable.shape_topcenter_blue_radius);
                }else if (theme == 2) {
                    helper.setBackgroundRes(R.id.tv,R.drawable.shape_topcenter_green_radius);
                }else if (theme == 3) {
                    helper.setBackgroundRes(R.id.tv,R.drawable.shape_topcenter_pink_radius);
                }else if (theme == 4) {
                    helper.setBackgroundRes(R.id.tv,R.drawable.shape_topcenter_orange_radius);
                }else if (theme == 5) {
                    helper.setBackgroundRes(R.id.tv,R.drawable.shape_topcenter_purple_radius);
                }
            }
        }else if (mData.size() == 1) {// 只有一条数据的样式
            // A list of exactly one item uses the "only" shapes, whatever its position.
            if (theme == 0) {
                helper.setBackgroundRes(R.id.tv,R.drawable.shape_only_yellow_radius);
            }else if (theme == 1) {
                helper.setBackgroundRes(R.id.tv,R.drawable.shape_only_blue_radius);
            }else if (theme == 2) {
                helper.setBackgroundRes(R.id.tv,R.drawable.shape_only_green_radius);
            }else if (theme == 3) {
                helper.setBackgroundRes(R.id.tv,R.drawable.shape_only_pink_radius);
            }else if (theme == 4) {
                helper.setBackgroundRes(R.id.tv,R.drawable.shape_only_orange_radius);
            }else if (theme == 5) {
                helper.setBackgroundRes(R.id.tv,R.drawable.shape_only_purple_radius);
            }
        }else {//两条数据的样式
            // With exactly two items, position 0 is top-left and position 1 falls through to
            // top-center rather than top-right.
            if (helper.getLayoutPosition() == 0) {//左上角的样式
                if (theme == 0) {
                    helper.setBackgroundRes(R.id.tv,R.drawable.shape_topleft_yellow_radius);
                }else if (theme == 1) {
                    helper.setBackgroundRes(R.id.tv,R.drawable.shape_topleft_blue_radius);
                }else if (theme == 2) {
                    helper.setBackgroundRes(R.id.tv,R.drawable.shape_topleft_green_radius);
                }else if (theme == 3) {
                    helper.setBackgroundRes(R.id.tv,R.drawable.shape_topleft_pink_radius);
                }else if (theme == 4) {
                    helper.setBackgroundRes(R.id.tv,R.drawable.shape_topleft_orange_radius);
                }else if (theme == 5) {
                    helper.setBackgroundRes(R.id.tv,R.drawable.shape_topleft_purple_radius);
                }
            }else {
                // The second of two items takes the top-center shape.
                if (theme == 0) {
                    helper.setBackgroundRes(R.id.tv,R.drawable.shape_topcenter_yellow_radius);
                }else if (theme == 1) {
                    helper.setBackgroundRes(R.id.tv,R.drawable.shape_topcenter_blue_radius);
                }else if (theme == 2) {
                    helper.setBackgroundRes(R.id.tv,R.drawable.shape_topcenter_green_radius);
                }else if (theme == 3) {
                    helper.setBackgroundRes(R.id.tv,R.drawable.shape_topcenter_pink_radius);
                }else if (theme == 4) {
                    helper.setBackgroundRes(R.id.tv,R.drawable.shape_topcenter_orange_radius);
                }else if (theme == 5) {
                    helper.setBackgroundRes(R.id.tv,R.drawable.shape_topcenter_purple_radius);
                }
            }
        }
        // The text is built left to right, so the position is incremented before concatenation:
        // position 2 in a five-item list reads "3/5". The indicator shows only for the selected
        // item.
        helper.setVisible(R.id.tv,item.isSelected())
                .setText(R.id.tv,helper.getLayoutPosition()+1+"/"+mData.size());
    }
}
