/*
 * Shows one string per row, setting it as the text of the view with id tv in the item layout given
 * to the constructor.
 */
package com.elnorio.paizhaoshiwu.adapter;

import com.elnorio.paizhaoshiwu.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 帮助与反馈的条目，每行一个标题
 */
public class FeedBackAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public FeedBackAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv, item);
    }
}
