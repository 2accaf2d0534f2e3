/*
 * Binds each analysis record to a grid thumbnail, loading its display image through GlideUtils
 * into the row's image view.
 */
package com.elnorio.paizhaoshiwu.adapter;

import android.widget.ImageView;

import com.elnorio.paizhaoshiwu.R;
import com.elnorio.paizhaoshiwu.entity.bean.AnalysisBean;
import com.elnorio.paizhaoshiwu.utils.GlideUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class RepositoryRecordAndCollectAdapter extends BaseQuickAdapter<AnalysisBean, BaseViewHolder> {

    public RepositoryRecordAndCollectAdapter(int layoutResId, List<AnalysisBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AnalysisBean item) {
        ImageView imgIv = helper.getView(R.id.img);
        // Passes the record's display image path, the value 6 and a placeholder shape to
        // GlideUtils.loadImg.
        GlideUtils.loadImg(mContext, item.getShowImgPath(), imgIv, 6, R.drawable.shape_placeholder);
    }
}
