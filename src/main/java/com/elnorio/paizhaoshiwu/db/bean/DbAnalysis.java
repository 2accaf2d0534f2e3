/*
 * Row object for the analysis table, tying a recognition result to the mobile number of the
 * account that made it. The getters return the stored objects themselves, so changes to the
 * returned AnalysisBean change this row object too.
 */
package com.elnorio.paizhaoshiwu.db.bean;

import com.elnorio.paizhaoshiwu.entity.bean.AnalysisBean;

/**
 * description：识别记录表 DB_ANALYSIS 的一行；analysisBean 由 AnalysisBeanConverter 存为 JSON 文本
 */
public class DbAnalysis {
    /**
     * 主键，插入前为 null，插入后由 DbAnalysisDao 写回
     */
    private Long id;
    /**
     * 所属账号的手机号
     */
    private String mobile;
    /**
     * The recognition result; the record list writes its id and table position onto this same
     * object before showing it.
     */
    private AnalysisBean analysisBean;

    public DbAnalysis(Long id, String mobile, AnalysisBean analysisBean) {
        this.id = id;
        this.mobile = mobile;
        this.analysisBean = analysisBean;
    }

    public DbAnalysis() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMobile() {
        return this.mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public AnalysisBean getAnalysisBean() {
        return this.analysisBean;
    }

    public void setAnalysisBean(AnalysisBean analysisBean) {
        this.analysisBean = analysisBean;
    }
}
