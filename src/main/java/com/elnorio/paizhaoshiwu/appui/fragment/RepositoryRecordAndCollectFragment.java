/*
 * Builds the list behind one tab of the recognition library. It reads the logged-in account's
 * analysis rows, optionally keeps only the collected ones, and groups them under their creation
 * time string with the newest rows first. getInstance stores the page kind in the arguments, and
 * setData reads it, wires RepositoryAdapter and registers with EventBus. refresh rebuilds the
 * whole list on every resume, on every delete reported by the adapter, and on every insert,
 * collect or login event. Each item carries its row id and its index in the full table, which
 * later writes rely on.
 */
package com.elnorio.paizhaoshiwu.appui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elnorio.paizhaoshiwu.R;
import com.elnorio.paizhaoshiwu.adapter.RepositoryAdapter;
import com.elnorio.paizhaoshiwu.base.BaseApplication;
import com.elnorio.paizhaoshiwu.base.BaseFragment;
import com.elnorio.paizhaoshiwu.db.DbAnalysisDao;
import com.elnorio.paizhaoshiwu.db.bean.DbAnalysis;
import com.elnorio.paizhaoshiwu.db.helper.AnalysisImpl;
import com.elnorio.paizhaoshiwu.db.manager.DbManager;
import com.elnorio.paizhaoshiwu.entity.bean.AnalysisBean;
import com.elnorio.paizhaoshiwu.entity.event.CollectEvent;
import com.elnorio.paizhaoshiwu.entity.event.InsertAnalysisEvent;
import com.elnorio.paizhaoshiwu.entity.event.LoginStatusEvent;
import com.elnorio.paizhaoshiwu.entity.listitem.RepositoryInfo;
import com.elnorio.paizhaoshiwu.ilistener.IDeleteListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 识别记录 / 我的收藏：当前账户的历史按日期分组，新的在前。
 * getInstance(true) 是记录页（全部），getInstance(false) 是收藏页（只要收藏了的）。
 * 点击重新打开结果、长按删除都在 RepositoryAdapter 里。
 */
public class RepositoryRecordAndCollectFragment extends BaseFragment {

    /**
     * Argument key; if it is missing, setData falls back to the record page.
     */
    private static final String IS_RECORD = "is_record";

    private RecyclerView mRv;
    private RepositoryAdapter mAdapter;
    /**
     * refresh replaces this list as a whole and never edits it in place; the adapter is given the
     * new list each time.
     */
    private List<RepositoryInfo> mData = new ArrayList<>();
    /**
     * True shows every row, false only collected ones; it is set from the arguments before the
     * first refresh.
     */
    private boolean mIsRecord = true;

    /**
     * The flag goes through arguments rather than a field so that it survives the system
     * recreating the fragment.
     */
    public static RepositoryRecordAndCollectFragment getInstance(boolean isRecord) {
        RepositoryRecordAndCollectFragment fragment = new RepositoryRecordAndCollectFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(IS_RECORD, isRecord);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_repository_record_and_collect, container, false);
    }

    @Override
    public void setData(View view) {
        if (getArguments() != null) {
            // Read here because setData runs from onViewCreated, after the arguments are attached
            // and before onResume calls refresh.
            mIsRecord = getArguments().getBoolean(IS_RECORD, true);
        }
        mRv = view.findViewById(R.id.rv);
        // The delete callback rebuilds from the database instead of removing the item locally, so
        // group headers and table positions stay correct.
        mAdapter = new RepositoryAdapter(R.layout.list_item_repository, mData, new IDeleteListener() {
            @Override
            public void deleteSuccess() {
                refresh();
            }
        });
        mRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mRv.setAdapter(mAdapter);
        // setData runs again each time the view is recreated, and registering the same object
        // twice makes EventBus throw, hence the check; unregistering waits for onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void setListener(View view) {
    }

    /**
     * 从结果页返回（收藏状态、新记录在返回时才写库）后重新读库
     */
    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    /**
     * 未登录时没有记录。每条带上库里的 id（删除用）和它在整张表里的位置（结果页返回时
     * AnalysisImpl.updateOne 按整张表的位置改写）。
     */
    private void refresh() {
        List<RepositoryInfo> data = new ArrayList<>();
        // When logged out the list is empty, and it still goes to the adapter so a previous
        // account's rows disappear.
        if (BaseApplication.mInstance.mIsLogin) {
            List<DbAnalysis> dbAnalyses = AnalysisImpl.queryAll(getContext());
            // The full table is read without a filter so that positions count every row, not just
            // this account's; with ids 5, 7, 9 in that order the map holds 5→0, 7→1, 9→2.
            List<DbAnalysis> allRows = DbManager.getDaoSession(getContext(), DbAnalysisDao.TABLENAME)
                    .getDbAnalysisDao().queryBuilder().build().list();
            Map<Long, Integer> rowPositions = new HashMap<>();
            for (int i = 0; i < allRows.size(); i++) {
                rowPositions.put(allRows.get(i).getId(), i);
            }
            // 同一天的放一组，LinkedHashMap 保持日期出现的先后
            Map<String, List<AnalysisBean>> groups = new LinkedHashMap<>();
            // Walking backwards puts the last queried rows first: if queryAll gives A, B, C, the
            // list shows C, B, A.
            for (int i = dbAnalyses.size() - 1; i >= 0; i--) {
                DbAnalysis dbAnalysis = dbAnalyses.get(i);
                AnalysisBean analysisBean = dbAnalysis.getAnalysisBean();
                // On the collect page, rows that are not collected are skipped before any id or
                // position is written.
                if (!mIsRecord && !analysisBean.isCollected()) {
                    continue;
                }
                // The id is written onto the bean taken from the row, so the object the adapter
                // shows knows which row to delete.
                analysisBean.setId(dbAnalysis.getId());
                analysisBean.setDbPosition(rowPositions.get(dbAnalysis.getId()));
                // Grouping is by exact string equality of createdAt, so two rows share a header
                // only when their strings match. Each group keeps the place where its key was
                // first seen.
                String time = analysisBean.getCreatedAt();
                List<AnalysisBean> list = groups.get(time);
                if (list == null) {
                    list = new ArrayList<>();
                    groups.put(time, list);
                }
                list.add(analysisBean);
            }
            for (Map.Entry<String, List<AnalysisBean>> entry : groups.entrySet()) {
                data.add(new RepositoryInfo(entry.getKey(), entry.getValue()));
            }
        }
        // mData is kept pointing at the latest list handed to the adapter.
        mData = data;
        mAdapter.setNewData(mData);
    }

    /**
     * 新增或删除一条记录（AnalysisImpl 发出）
     */
    @Subscribe
    public void eventBus(InsertAnalysisEvent event) {
        refresh();
    }

    /**
     * All three handlers use EventBus's default posting thread mode, so refresh runs on whichever
     * thread posts the event.
     */
    @Subscribe
    public void eventBus(CollectEvent event) {
        refresh();
    }

    /**
     * 登录或退出登录后换成当前账户的记录
     */
    @Subscribe
    public void eventBus(LoginStatusEvent event) {
        refresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the guarded register in setData; the fragment stays subscribed for as long as it
        // exists, not just while its view does.
        EventBus.getDefault().unregister(this);
    }
}
