/*
 * Shows the details of one analysis result. A sticky AnalysisBean received through EventBus
 * decides how many RepositoryInfoFragment pages fill the ViewPager and which image appears at the
 * top. The popup opened from the more icon offers two actions. Delete removes the record through
 * AnalysisImpl and closes the screen. The collect toggle posts a CollectEvent, which this activity
 * also receives to update the bean and the popup label. Going back saves the bean through
 * AnalysisImpl.saveResult. The popup handlers, back handling and collect handling all read
 * mAnalysisBean, so they rely on the sticky bean having arrived first.
 */
package com.elnorio.paizhaoshiwu.appui.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elnorio.paizhaoshiwu.R;
import com.elnorio.paizhaoshiwu.adapter.XViewPagerAdapter;
import com.elnorio.paizhaoshiwu.appui.fragment.RepositoryInfoFragment;
import com.elnorio.paizhaoshiwu.base.BaseActivity;
import com.elnorio.paizhaoshiwu.db.helper.AnalysisImpl;
import com.elnorio.paizhaoshiwu.entity.bean.AnalysisBean;
import com.elnorio.paizhaoshiwu.entity.bean.AnalysisMoreResultBean;
import com.elnorio.paizhaoshiwu.entity.event.CollectEvent;
import com.elnorio.paizhaoshiwu.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RepositoryInfoActivity extends BaseActivity {

    @BindView(R.id.img_back)
    ImageView mImgBack;
    @BindView(R.id.img_more)
    ImageView mImgMore;
    @BindView(R.id.ll_top)
    LinearLayout mLlTop;
    @BindView(R.id.img_icon)
    ImageView mImgIcon;
    @BindView(R.id.vp)
    ViewPager mVp;

    /**
     * Set only by the sticky AnalysisBean subscriber. Delete, back and CollectEvent handling read
     * it without a null check, so it must be delivered before any of them runs.
     */
    private AnalysisBean mAnalysisBean;
    private PopupWindow mPopupWindow;
    private TextView mTvCollect;

    /**
     * Pages for the ViewPager, appended each time an AnalysisBean is delivered, then handed to a
     * new XViewPagerAdapter.
     */
    private List<Fragment> mFragments = new ArrayList<>();

    /**
     * Read from the "is_from_pic" intent extra, defaulting to false, and passed to saveResult when
     * the user goes back.
     */
    private boolean mIsFromPic = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repository_info);
        ButterKnife.bind(this);
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void setData() {

        mIsFromPic = getIntent().getBooleanExtra("is_from_pic", false);

        hideLine();
        hideStatusBar();
        hideTabBar();

        // The popup is built here so it exists before img_more can be clicked; onViewClicked calls
        // it without a null check.
        initPopupWindow();
    }

    private void initPopupWindow() {
        View view = getLayoutInflater().inflate(R.layout.layout_pop_window, null);
        mPopupWindow = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        // A background drawable, even one wrapping a null bitmap, is set so that outside touches
        // can dismiss the popup together with setOutsideTouchable.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        TextView tvDelete = view.findViewById(R.id.tv_delete);
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPopupWindow != null) {
                    if (mPopupWindow.isShowing()) {
                        // Delete acts only while the popup is showing. The popup is dismissed
                        // before closeSelf so it is not left over a closing activity.
                        AnalysisImpl.deleteOne(RepositoryInfoActivity.this, mAnalysisBean.getId());
                        mPopupWindow.dismiss();
                        closeSelf();
                    }
                }
            }
        });
        mTvCollect = view.findViewById(R.id.tv_collect);
        // If the bean has not arrived yet, the label keeps the layout's own text until a
        // CollectEvent sets it.
        if (mAnalysisBean != null) {
            if (mAnalysisBean.isCollected()) {
                mTvCollect.setText("取消收藏");
            }else {
                mTvCollect.setText("收藏");
            }
        }
        mTvCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPopupWindow != null) {
                    if (mPopupWindow.isShowing()) {
                        // The new state is chosen from the label text, not from the bean. The
                        // cancel label posts false and any other text posts true. The label only
                        // changes later, in eventBus(CollectEvent).
                        if (mTvCollect.getText().equals("取消收藏")) {
                            EventBus.getDefault().post(new CollectEvent(false));
                        } else {
                            EventBus.getDefault().post(new CollectEvent(true));
                        }
                        mPopupWindow.dismiss();
                    }
                }
            }
        });
    }

    @OnClick({R.id.img_back_new, R.id.img_more})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back_new:
                onBackPressed();
                break;
            case R.id.img_more:
                // Re-measures so the current width is used, then shifts the popup left by its
                // width minus 60 px. For example, a popup 200 px wide gets offsetX -140, so its
                // right edge sits 60 px right of the anchor's left edge.
                mPopupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                int offsetX = 60 - mPopupWindow.getContentView().getMeasuredWidth();
                mPopupWindow.showAsDropDown(view, offsetX, 0);
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void eventBus(AnalysisBean analysisBean) {
        mAnalysisBean = analysisBean;
        // The more icon, and with it delete and collect, is reachable only for history records.
        if (!mAnalysisBean.isHistory()) {
            mImgMore.setVisibility(View.INVISIBLE);
        } else {
            mImgMore.setVisibility(View.VISIBLE);
        }

        // Home positions above 3, except 8, get one page built with count 1 and index 0. All
        // others get one page per entry in the result list. For example, 5 results give pages 0 to
        // 4, each told the total of 5, and the offscreen limit of 5 keeps every page alive.
        if (mAnalysisBean.getHomePosition() > 3 && mAnalysisBean.getHomePosition() != 8) {
            RepositoryInfoFragment fragment = RepositoryInfoFragment.getInstance(analysisBean, 1, 0, analysisBean.isHistory());
            mFragments.add(fragment);
            XViewPagerAdapter adapter =
                    new XViewPagerAdapter(getSupportFragmentManager(), mFragments);
            mVp.setAdapter(adapter);
            mVp.setOffscreenPageLimit(1);
        } else {
            AnalysisMoreResultBean moreResultBean = mAnalysisBean.getAnalysisMoreResultBean();
            for (int i = 0; i < moreResultBean.getResult().size(); i++) {
                RepositoryInfoFragment fragment = RepositoryInfoFragment.getInstance(analysisBean,
                        moreResultBean.getResult().size(), i, analysisBean.isHistory());
                mFragments.add(fragment);
            }
            XViewPagerAdapter adapter =
                    new XViewPagerAdapter(getSupportFragmentManager(), mFragments);
            mVp.setAdapter(adapter);
            mVp.setOffscreenPageLimit(moreResultBean.getResult().size());
        }
        // The header image comes from the bean's show-image path, with shape_placeholder shown
        // until it loads.
        GlideUtils.loadImg(this, mAnalysisBean.getShowImgPath(), mImgIcon, 0 ,R.drawable.shape_placeholder);
    }

    @Override
    public void onBackPressed() {
        // Saving happens before super.onBackPressed finishes the activity. The img_back_new button
        // also comes here through onViewClicked.
        AnalysisImpl.saveResult(this, mAnalysisBean, mAnalysisBean.isHistory(), mIsFromPic);
        super.onBackPressed();
    }

    /**
     * No thread mode is given, so this runs on the posting thread; the popup posts it from a click
     * on the main thread. The flag stored here on the bean is what saveResult persists on back.
     */
    @Subscribe
    public void eventBus(CollectEvent collectEvent) {
        mAnalysisBean.setCollected(collectEvent.isCollected());
        if (mAnalysisBean.isCollected()) {
            mTvCollect.setText("取消收藏");
        }else {
            mTvCollect.setText("收藏");
        }
    }
}
