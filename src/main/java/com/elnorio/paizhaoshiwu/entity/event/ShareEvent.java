/*
 * Wraps one AnalysisBean for sharing and stores the reference as given, with no copy, so a null
 * bean is kept and returned unchanged.
 */
package com.elnorio.paizhaoshiwu.entity.event;

import com.elnorio.paizhaoshiwu.entity.bean.AnalysisBean;

/**
 * @Description 分享图片
 */
public class ShareEvent {

    private AnalysisBean mAnalysisBean;
    public ShareEvent(AnalysisBean analysisBean){
        mAnalysisBean = analysisBean;
    }

    public AnalysisBean getAnalysisBean() {
        return mAnalysisBean;
    }

    public void setAnalysisBean(AnalysisBean analysisBean) {
        mAnalysisBean = analysisBean;
    }
}
