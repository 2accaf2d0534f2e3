/*
 * Shows history records grouped by time: each outer row holds a three-column grid of image
 * thumbnails backed by that group's AnalysisBean list. Tapping a thumbnail opens a detail screen
 * and posts the chosen bean as a sticky EventBus event. Long-pressing opens a CollectDialog;
 * confirming it deletes the record by id and tells the listener. The adapter's context must be a
 * BaseActivity for the tap path to work.
 */
package com.elnorio.paizhaoshiwu.adapter;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elnorio.paizhaoshiwu.R;
import com.elnorio.paizhaoshiwu.appui.activity.AnalysisActivity;
import com.elnorio.paizhaoshiwu.appui.activity.RepositoryInfoActivity;
import com.elnorio.paizhaoshiwu.base.BaseActivity;
import com.elnorio.paizhaoshiwu.db.helper.AnalysisImpl;
import com.elnorio.paizhaoshiwu.entity.bean.AnalysisBean;
import com.elnorio.paizhaoshiwu.entity.listitem.RepositoryInfo;
import com.elnorio.paizhaoshiwu.ilistener.IDeleteListener;
import com.elnorio.paizhaoshiwu.ilistener.IDialogListener;
import com.elnorio.paizhaoshiwu.utils.ClickUtils;
import com.elnorio.paizhaoshiwu.widget.dialog.CollectDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RepositoryAdapter extends BaseQuickAdapter<RepositoryInfo, BaseViewHolder> {

    /**
     * Called only after AnalysisImpl.deleteOne in the long-press dialog; the adapter does not
     * remove the item from its own data.
     */
    private IDeleteListener mListener;

    public RepositoryAdapter(int layoutResId, List<RepositoryInfo> data, IDeleteListener listener) {
        super(layoutResId, data);
        mListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, RepositoryInfo item) {
        helper.setText(R.id.tv_time,item.getTime());
        // A new inner adapter and GridLayoutManager are built each time a group row is bound, and
        // the inner adapter is handed the group's list itself.
        RepositoryRecordAndCollectAdapter adapter = new RepositoryRecordAndCollectAdapter(R.layout.list_item_record_or_collect, item.getList());
        RecyclerView recyclerView = helper.getView(R.id.rv);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext,3));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tap goes on only when isFastClick returns true.
                if(!ClickUtils.isFastClick()){
                    return;
                }
                // The cast needs the context to be a BaseActivity, or it throws
                // ClassCastException.
                BaseActivity baseActivity = (BaseActivity) mContext;
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_history", true);
                // A homePosition of 5 opens AnalysisActivity with is_history set to true; any
                // other value opens RepositoryInfoActivity without the bundle.
                if (item.getList().get(position).getHomePosition() == 5) {
                    baseActivity.openActivity(AnalysisActivity.class, bundle);
                }else{
                    baseActivity.openActivity(RepositoryInfoActivity.class);
                }
                // Posted sticky after the activity is opened, so the new screen's subscriber still
                // gets the bean even if it registers later.
                AnalysisBean analysisBean = item.getList().get(position);
                analysisBean.setHistory(true);
                EventBus.getDefault().postSticky(analysisBean);
            }
        });
        adapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, final int position) {
                CollectDialog dialog = new CollectDialog(mContext,new IDialogListener() {
                    @Override
                    public void sure() {
                        // Deletes by the bean's id at the pressed position within this group's
                        // list.
                        AnalysisImpl.deleteOne(mContext,item.getList().get(position).getId());
                        mListener.deleteSuccess();
                    }
                });
                dialog.show();
                // Returning true consumes the long press, so the item click listener does not also
                // fire.
                return true;
            }
        });
    }
}
