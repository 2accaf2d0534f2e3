/*
 * Lists photo options as text rows with a themed selection marker and a divider. The marker shows
 * only on the selected row and gets a gradient in the colour stored under "theme". The last row's
 * divider is hidden.
 */
package com.elnorio.paizhaoshiwu.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.SPUtils;
import com.elnorio.paizhaoshiwu.R;
import com.elnorio.paizhaoshiwu.entity.listitem.TakePhotoInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class TakePhotoAdapter extends BaseQuickAdapter<TakePhotoInfo, BaseViewHolder> {

    public TakePhotoAdapter(int layoutResId, List<TakePhotoInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TakePhotoInfo item) {
        // Marker visibility follows isSelected, so only selected rows show the image.
        helper.setText(R.id.tv,item.getTitle())
                .setVisible(R.id.img,item.isSelected());
        // The drawable is set even when the marker is hidden, so it is already right when the row
        // becomes selected.
        ImageView img = helper.getView(R.id.img);
        //设置选中图标颜色
        setTheme(img);

        View line = helper.getView(R.id.v_line);
        // Both branches set visibility because views are recycled; the divider is hidden only on
        // the row at mData.size() - 1.
        if (helper.getLayoutPosition() == mData.size() - 1) {
            line.setVisibility(View.GONE);
        }else {
            line.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads "theme" from SPUtils on every call and maps 0 to 5 to yellow, blue, green, pink,
     * orange and purple half-radius gradients. Any other value leaves the view's previous drawable
     * in place.
     */
    private void setTheme(ImageView img) {
        int theme = SPUtils.getInstance().getInt("theme", 0);
        if (theme == 0) {
            img.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.shape_gradient_line_radius_half_yellow));
        }else if (theme == 1) {
            img.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.shape_gradient_line_radius_half_blue));
        }else if (theme == 2) {
            img.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.shape_gradient_line_radius_half_green));
        }else if (theme == 3) {
            img.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.shape_gradient_line_radius_half_pink));
        }else if (theme == 4) {
            img.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.shape_gradient_line_radius_half_orange));
        }else if (theme == 5) {
            img.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.shape_gradient_line_radius_half_purple));
        }
    }
}
