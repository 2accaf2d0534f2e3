/*
 * Lists selectable colour themes, showing each one's name and preview image and marking the one in
 * use. An overlay on a row depends on login state, the account's VIP type and the row's position.
 */
package com.elnorio.paizhaoshiwu.adapter;

import com.elnorio.paizhaoshiwu.R;
import com.elnorio.paizhaoshiwu.base.BaseApplication;
import com.elnorio.paizhaoshiwu.entity.listitem.ThemeInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ThemeAdapter extends BaseQuickAdapter<ThemeInfo, BaseViewHolder> {

    public ThemeAdapter(int layoutResId, List<ThemeInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ThemeInfo item) {
        // The overlay is hidden on every row for a logged-in account whose mVipType is not
        // "NORMAL". A "NORMAL" account or a logged-out user sees it on every row except position
        // 0.
        if (BaseApplication.mInstance.mIsLogin) {
            if (BaseApplication.mInstance.mAccountInfo.mVipType.equals("NORMAL")) {
                if (helper.getLayoutPosition() != 0) {
                    helper.setVisible(R.id.ll_bg,true);
                }else{
                    helper.setVisible(R.id.ll_bg,false);
                }
            }else{
                helper.setVisible(R.id.ll_bg,false);
            }
        }else{
            if (helper.getLayoutPosition() != 0) {
                helper.setVisible(R.id.ll_bg,true);
            }else{
                helper.setVisible(R.id.ll_bg,false);
            }
        }
        // The tv_use label appears only on the theme whose isUsed is true.
        helper.setText(R.id.tv_theme,item.getThemeName())
                .setVisible(R.id.tv_use,item.isUsed())
                .setImageResource(R.id.img,item.getResId());
    }
}
