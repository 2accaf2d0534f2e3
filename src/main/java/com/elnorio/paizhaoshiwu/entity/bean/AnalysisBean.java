/*
 * Mutable holder for one analysis record: an id, a creation-time string, three image paths, three
 * result beans, and several flags and positions. Every accessor only stores or returns its field,
 * with no checks or derived values.
 */
package com.elnorio.paizhaoshiwu.entity.bean;

public class AnalysisBean {
    /**
     * Primitive long, so an unset id reads 0 rather than null.
     */
    private long id;
    private String mCreatedAt;
    private String mShowImgPath;
    private String mOldImgPath;
    /**
     * These result beans stay null until set, and their getters then return null.
     */
    private AnalysisMoreResultBean mAnalysisMoreResultBean;
    private AnalysisLittleResultBean mAnalysisLittleResultBean;
    private AnalysisCharResultBean mAnalysisCharResultBean;
    /**
     * Flags default to false, and no accessor sets one from another, so a bean can be new, history
     * and collected at once.
     */
    private boolean mIsNew;
    private boolean mIsHistory;
    private boolean mIsCollected;
    /**
     * Both positions default to 0 and are set independently; nothing here keeps them in step.
     */
    private int mHomePosition;
    private int dbPosition;
    /**
     * A third path alongside mShowImgPath and mOldImgPath; no setter for one of them touches the
     * others.
     */
    private String mNewImgPath;

    public boolean isHistory() {
        return mIsHistory;
    }

    public void setHistory(boolean history) {
        mIsHistory = history;
    }

    public int getDbPosition() {
        return dbPosition;
    }

    public void setDbPosition(int dbPosition) {
        this.dbPosition = dbPosition;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCreatedAt() {
        return mCreatedAt;
    }

    public void setCreatedAt(String createdAt) {
        mCreatedAt = createdAt;
    }

    public String getShowImgPath() {
        return mShowImgPath;
    }

    public void setShowImgPath(String showImgPath) {
        mShowImgPath = showImgPath;
    }

    public AnalysisCharResultBean getAnalysisCharResultBean() {
        return mAnalysisCharResultBean;
    }

    /**
     * Stores the reference it is given, so later changes to that object show through this bean.
     */
    public void setAnalysisCharResultBean(AnalysisCharResultBean analysisCharResultBean) {
        mAnalysisCharResultBean = analysisCharResultBean;
    }

    public String getOldImgPath() {
        return mOldImgPath;
    }

    public void setOldImgPath(String oldImgPath) {
        mOldImgPath = oldImgPath;
    }

    public boolean isNew() {
        return mIsNew;
    }

    public void setNew(boolean aNew) {
        mIsNew = aNew;
    }

    public AnalysisMoreResultBean getAnalysisMoreResultBean() {
        return mAnalysisMoreResultBean;
    }

    public void setAnalysisMoreResultBean(AnalysisMoreResultBean analysisMoreResultBean) {
        mAnalysisMoreResultBean = analysisMoreResultBean;
    }

    public AnalysisLittleResultBean getAnalysisLittleResultBean() {
        return mAnalysisLittleResultBean;
    }

    public void setAnalysisLittleResultBean(AnalysisLittleResultBean analysisLittleResultBean) {
        mAnalysisLittleResultBean = analysisLittleResultBean;
    }

    public int getHomePosition() {
        return mHomePosition;
    }

    public void setHomePosition(int homePosition) {
        mHomePosition = homePosition;
    }

    public String getNewImgPath() {
        return mNewImgPath;
    }

    public void setNewImgPath(String newImgPath) {
        mNewImgPath = newImgPath;
    }

    public boolean isCollected() {
        return mIsCollected;
    }

    public void setCollected(boolean collected) {
        mIsCollected = collected;
    }
}
