/*
 * Hosts two tab pages in a ViewPager, a record list at index 0 and a collect list at index 1, with
 * two header buttons whose bold text, size and underline show the current page. It also shows a
 * line with the count of analyses and a percent. setData registers with EventBus, builds both
 * pages and applies the stored theme colour, and setListener keeps the header in step when the
 * user swipes. Each time the fragment resumes or is shown again, it reselects the tab held in
 * Constants.CURRENT_INDEX and recomputes the count line. EventBus events then refresh that line
 * after a new analysis and recolour the underlines after a theme change.
 */
package com.elnorio.paizhaoshiwu.appui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.elnorio.paizhaoshiwu.R;
import com.elnorio.paizhaoshiwu.adapter.XViewPagerAdapter;
import com.elnorio.paizhaoshiwu.base.BaseApplication;
import com.elnorio.paizhaoshiwu.base.BaseFragment;
import com.elnorio.paizhaoshiwu.constants.Constants;
import com.elnorio.paizhaoshiwu.db.helper.AnalysisImpl;
import com.elnorio.paizhaoshiwu.entity.event.InsertAnalysisEvent;
import com.elnorio.paizhaoshiwu.entity.event.ThemeEvent;
import com.elnorio.paizhaoshiwu.ilistener.XPageScrollListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RepositoryFragment extends BaseFragment {


    @BindView(R.id.img_top)
    ImageView mImgTop;
    @BindView(R.id.img_record)
    ImageView mImgRecord;
    @BindView(R.id.tv_record)
    TextView mTvRecord;
    @BindView(R.id.rl_record)
    RelativeLayout mRlRecord;
    @BindView(R.id.img_collect)
    ImageView mImgCollect;
    @BindView(R.id.tv_collect)
    TextView mTvCollect;
    @BindView(R.id.rl_collect)
    RelativeLayout mRlCollect;
    @BindView(R.id.vp)
    ViewPager mVp;
    @BindView(R.id.tv_percent)
    TextView mTvPercent;
    private XViewPagerAdapter mViewAdapter;
    private List<Fragment> mFragments = new ArrayList<>();
    /**
     * Set by onHiddenChanged; while true, the refresh in clickOption() does nothing.
     */
    private boolean mIsHidden=false;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_repository,
                container, false);
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void setData(View view) {
        EventBus.getDefault().register(this);
        // true gives the record page and false the collect page; their order in mFragments fixes
        // them at ViewPager indexes 0 and 1, which clickOption(int) relies on.
        RepositoryRecordAndCollectFragment recordFragment = RepositoryRecordAndCollectFragment.getInstance(true);
        RepositoryRecordAndCollectFragment collectFragment = RepositoryRecordAndCollectFragment.getInstance(false);
        mFragments.add(recordFragment);
        mFragments.add(collectFragment);
        // The child fragment manager makes the two pages nested fragments of this one.
        mViewAdapter = new XViewPagerAdapter(getChildFragmentManager(), mFragments);
        mVp.setAdapter(mViewAdapter);
        // With only two pages, a limit of 3 keeps both pages alive, so switching between them does
        // not recreate them.
        mVp.setOffscreenPageLimit(3);
        setTheme();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The flag is stored before the refresh, so hiding skips the refresh and showing runs it.
        this.mIsHidden=hidden;
        clickOption();
    }

    @Override
    public void onResume() {
        super.onResume();
        clickOption();
    }

    /**
     * Shared by onResume and onHiddenChanged: it reselects the tab stored in
     * Constants.CURRENT_INDEX and rebuilds the count line, unless the fragment is hidden.
     */
    private void clickOption() {
        if (mIsHidden){
            return;
        }
        clickOption(Constants.CURRENT_INDEX);
        setPercent();
    }

    /**
     * Logged in: the count is the number of rows AnalysisImpl.queryAll returns, and the percent is
     * a long saved under the account's phone number followed by "last_progress", so each account
     * has its own value, or 0 when none is saved. Logged out: both numbers are shown as 0.
     */
    private void setPercent(){
        if (BaseApplication.mInstance.mIsLogin){
            long count= AnalysisImpl.queryAll(getContext()).size();
            long percent= SPUtils.getInstance().getLong(BaseApplication.mInstance.mAccountInfo.mPhoneNum+"last_progress",0);
            mTvPercent.setText("已鉴定了"+count+"种物品，击败了"+percent+"%的用户");
        }else {
            mTvPercent.setText("已鉴定了0种物品，击败了0%的用户");
        }
    }

    /**
     * Takes the count and percent straight from the event, without querying the database as
     * setPercent does.
     */
    @Subscribe
    public void eventBus(InsertAnalysisEvent event){
        mTvPercent.setText("已鉴定了"+event.getCount()+"种物品，击败了"+event.getProgress()+"%的用户");
    }
    @Override
    public void setListener(View view) {
        // Swipes also go through clickOption(int), so the header matches the page whether it
        // changed by a swipe or by a tap.
        mVp.addOnPageChangeListener(new XPageScrollListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                clickOption(position);
            }
        });
    }


    /**
     * The collect button selects page 1 and the record button selects page 0.
     */
    @OnClick({R.id.rl_collect, R.id.rl_record})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_collect:
                clickOption(1);
                break;
            case R.id.rl_record:
                clickOption(0);
                break;
        }
    }

    /**
     * Only 0 selects the record page; any other value, including a negative one, selects the
     * collect page. Example: a CURRENT_INDEX of 2 would show page 1.
     */
    public void clickOption(int position) {
        if (position == 0) {
            updateButtonStatus(true);
            mVp.setCurrentItem(0);
        } else {
            updateButtonStatus(false);
            mVp.setCurrentItem(1);
        }

    }

    /**
     * Reads the theme id saved under "theme" (0 when absent) and gives both underline images the
     * matching gradient. Ids 0 to 5 each have a colour; any other id leaves the current drawables
     * as they are. Runs in setData and on every ThemeEvent.
     */
    private void setTheme(){
        int themeId= SPUtils.getInstance().getInt("theme",0);
        if (themeId==0){
            mImgRecord.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.shape_gradient_line_radius_half_yellow));
            mImgCollect.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.shape_gradient_line_radius_half_yellow));
        }else if (themeId==1){
            mImgRecord.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.shape_gradient_line_radius_half_blue));
            mImgCollect.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.shape_gradient_line_radius_half_blue));
        }else if (themeId==2){
            mImgRecord.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.shape_gradient_line_radius_half_green));
            mImgCollect.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.shape_gradient_line_radius_half_green));
        }else if (themeId==3){
            mImgRecord.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.shape_gradient_line_radius_half_pink));
            mImgCollect.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.shape_gradient_line_radius_half_pink));
        }else if (themeId==4){
            mImgRecord.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.shape_gradient_line_radius_half_orange));
            mImgCollect.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.shape_gradient_line_radius_half_orange));
        }else if (themeId==5){
            mImgRecord.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.shape_gradient_line_radius_half_purple));
            mImgCollect.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.shape_gradient_line_radius_half_purple));
        }
    }
    /**
     * The chosen tab gets bold 16sp text and a visible underline, and the other gets plain 14sp
     * text; INVISIBLE rather than GONE keeps the hidden underline's space in the layout.
     */
    private void updateButtonStatus(boolean isClickLeft) {
        if (isClickLeft) {
            mTvRecord.getPaint().setFakeBoldText(true);
            mTvCollect.getPaint().setFakeBoldText(false);
            mTvRecord.setTextSize(16);
            mTvCollect.setTextSize(14);
            mImgRecord.setVisibility(View.VISIBLE);
            mImgCollect.setVisibility(View.INVISIBLE);
        } else {
            mTvRecord.getPaint().setFakeBoldText(false);
            mTvCollect.getPaint().setFakeBoldText(true);
            mTvRecord.setTextSize(14);
            mTvCollect.setTextSize(16);
            mImgRecord.setVisibility(View.INVISIBLE);
            mImgCollect.setVisibility(View.VISIBLE);
        }
    }


    @Subscribe
    public void eventBus(ThemeEvent event){
        setTheme();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the subscriber registered in setData, so no events reach the fragment after
        // it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
