/*
 * Displays a text-recognition result that arrives as a sticky AnalysisBean event, and hands it to
 * AnalysisImpl.saveResult when the user presses back. The event handler loads the image and turns
 * the recognized words into lines. setData reads is_history and is_from_pic from the intent, and
 * both are passed on to saveResult to choose how it stores the result.
 */
package com.elnorio.paizhaoshiwu.appui.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnorio.paizhaoshiwu.R;
import com.elnorio.paizhaoshiwu.base.BaseActivity;
import com.elnorio.paizhaoshiwu.db.helper.AnalysisImpl;
import com.elnorio.paizhaoshiwu.entity.bean.AnalysisBean;
import com.elnorio.paizhaoshiwu.entity.bean.AnalysisCharResultBean;
import com.elnorio.paizhaoshiwu.utils.GlideUtils;


import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 拍照取字的结果：图片和识别出的每一行文字。结果由粘性 AnalysisBean 送来；
 * 返回时和 RepositoryInfoActivity 一样保存：历史记录原位改写，新结果（已登录）存入历史。
 */
public class AnalysisActivity extends BaseActivity {

    private ImageView mImg;
    private TextView mTvContent;

    private AnalysisBean mAnalysisBean;
    /**
     * Read in setData; false when the extra is missing.
     */
    private boolean mIsHistory = false;
    private boolean mIsFromPic = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_analysis);
        // 粘性事件在 setData 之前送达，控件要先找好
        mImg = findViewById(R.id.img);
        mTvContent = findViewById(R.id.tv_content);
    }

    @Override
    protected void setData() {
        setTitle("识别结果");
        mIsHistory = getIntent().getBooleanExtra("is_history", false);
        // 相册选的图在缓存外，保存前要先复制进缓存
        mIsFromPic = getIntent().getBooleanExtra("is_from_pic", false);
    }

    @Override
    protected void setListener() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void eventBus(AnalysisBean analysisBean) {
        // Kept for onBackPressed. If no event has arrived, it is still null when saveResult is
        // called.
        mAnalysisBean = analysisBean;
        GlideUtils.loadImg(this, mAnalysisBean.getShowImgPath(), mImg, 0, R.drawable.shape_placeholder);
        mTvContent.setText(getLines(mAnalysisBean.getAnalysisCharResultBean()));
    }

    /**
     * 每个识别结果一行。识别页不检查内容就打开这里，没有结果时是空的
     */
    private String getLines(AnalysisCharResultBean charResultBean) {
        StringBuilder builder = new StringBuilder();
        if (charResultBean == null || charResultBean.getWords_result() == null) {
            return builder.toString();
        }
        for (AnalysisCharResultBean.WordsResultBean wordsResultBean : charResultBean.getWords_result()) {
            // Newlines go only between entries: the words "A", "B", "C" give "A\nB\nC", with no
            // trailing newline.
            if (builder.length() > 0) {
                builder.append("\n");
            }
            builder.append(wordsResultBean.getWords());
        }
        return builder.toString();
    }

    @Override
    public void onBackPressed() {
        // Saving comes before super.onBackPressed, which finishes the screen.
        AnalysisImpl.saveResult(this, mAnalysisBean, mIsHistory, mIsFromPic);
        super.onBackPressed();
    }
}
