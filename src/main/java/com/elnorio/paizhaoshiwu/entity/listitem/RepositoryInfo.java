/*
 * Holds one date label and that date's records. The list is stored by reference, so later changes
 * to the caller's list show through getList.
 */
package com.elnorio.paizhaoshiwu.entity.listitem;

import com.elnorio.paizhaoshiwu.entity.bean.AnalysisBean;

import java.util.List;

/**
 * 识别库按日期分组：日期和当天的识别记录
 */
public class RepositoryInfo {
    private String mTime;
    private List<AnalysisBean> mList;

    public RepositoryInfo(String time, List<AnalysisBean> list) {
        mTime = time;
        mList = list;
    }

    public String getTime() {
        return mTime;
    }

    public List<AnalysisBean> getList() {
        return mList;
    }
}
