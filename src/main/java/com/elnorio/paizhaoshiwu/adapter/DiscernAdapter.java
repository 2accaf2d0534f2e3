/*
 * Lays out each recognition menu entry as an icon and title, with a click listener on the row
 * container. Before every bind it sizes that row from the screen height, so the rows share the
 * height left after fixed margins.
 */
package com.elnorio.paizhaoshiwu.adapter;

import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import com.elnorio.paizhaoshiwu.R;
import com.elnorio.paizhaoshiwu.entity.listitem.DiscernMenu;
import com.elnorio.paizhaoshiwu.utils.DisplayUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class DiscernAdapter extends BaseQuickAdapter<DiscernMenu, BaseViewHolder> {

    public DiscernAdapter(int layoutResId, List<DiscernMenu> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DiscernMenu item) {
        helper.setImageResource(R.id.img,item.getResId())
                .setText(R.id.tv,item.getTitle())
                .addOnClickListener(R.id.ll);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The row's layout params are changed in place before super.onBindViewHolder runs, so the
        // new height is set by the time the item is bound.
        View itemLayout = holder.getView(R.id.ll);
        ViewGroup.LayoutParams layoutParams = itemLayout.getLayoutParams();
        int phoneHeight = 0;
        // Below JELLY_BEAN_MR1 no height is read and phoneHeight stays 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
            // A non-zero global setting adds the virtual bar height to the measured height.
            if (Settings.Global.getInt(mContext.getContentResolver(), "force_fsg_nav_bar", 0) != 0) {//虚拟键隐藏的情况
                int realHeight = DisplayUtils.getHeightPx();
                phoneHeight = realHeight + DisplayUtils.getVirtualBarHeight(mContext);
            } else {
                phoneHeight = DisplayUtils.getHeightPx();
            }
        }
        // Subtracts 180, 48 and 58 dp and divides by three: if phoneHeight is 1920 and dip2px
        // gives 540, 144 and 174, each row is (1920 - 858) / 3 = 354 px.
        layoutParams.height = (phoneHeight - DisplayUtils.dip2px(180) - DisplayUtils.dip2px(48) - DisplayUtils.dip2px(58)) / 3;
        super.onBindViewHolder(holder, position);
    }
}
