/*
 * Binds settings menu rows: each row's name goes into a text view and its resource into an image
 * background, and then ThemeUtils gets the same resource to tint that image.
 */
package com.elnorio.paizhaoshiwu.adapter;

import com.elnorio.paizhaoshiwu.R;
import com.elnorio.paizhaoshiwu.entity.listitem.MenuInfo;
import com.elnorio.paizhaoshiwu.utils.ThemeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MineSettingAdapter extends BaseQuickAdapter<MenuInfo, BaseViewHolder> {

    public MineSettingAdapter(int layoutResId, List<MenuInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MenuInfo item) {
        // The background is set first, and ThemeUtils.setTheme then receives the same resource id
        // and image view along with the context.
        helper.setText(R.id.tv,item.getName())
                .setBackgroundRes(R.id.img,item.getResId());
        //设置主题
        ThemeUtils.setTheme(mContext,item.getResId(),helper.getView(R.id.img));
    }
}
