/*
 * Shows one analysis result: an image, a name with its pinyin, an optional description, a
 * confidence percent and a row of indicator dots for the result's position among mTotalSize.
 * getInstance stores the result both in fields and in serialized arguments. setData rebuilds the
 * fields from the arguments when the instance was recreated empty, then fills the views according
 * to the result's home position. Home positions 0 to 3 and 8 read entry mCurrentPosition from the
 * multi-result list, and other positions read a single result. The buttons post collect events,
 * open a search dialog for the name, open the share screen, or close this screen and, for history
 * entries, reopen the camera.
 */
package com.elnorio.paizhaoshiwu.appui.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elnorio.paizhaoshiwu.LoginActivity;
import com.elnorio.paizhaoshiwu.R;
import com.elnorio.paizhaoshiwu.adapter.TabAdapter;
import com.elnorio.paizhaoshiwu.appui.activity.Camera2Activity;
import com.elnorio.paizhaoshiwu.appui.activity.ShareActivity;
import com.elnorio.paizhaoshiwu.base.BaseActivity;
import com.elnorio.paizhaoshiwu.base.BaseApplication;
import com.elnorio.paizhaoshiwu.base.BaseFragment;
import com.elnorio.paizhaoshiwu.db.bean.AnalysisBeanConverter;
import com.elnorio.paizhaoshiwu.entity.bean.AnalysisBean;
import com.elnorio.paizhaoshiwu.entity.bean.AnalysisLittleResultBean;
import com.elnorio.paizhaoshiwu.entity.bean.AnalysisMoreResultBean;
import com.elnorio.paizhaoshiwu.entity.event.CollectEvent;
import com.elnorio.paizhaoshiwu.entity.event.ShareEvent;
import com.elnorio.paizhaoshiwu.entity.listitem.TabInfo;
import com.elnorio.paizhaoshiwu.utils.ClickUtils;
import com.elnorio.paizhaoshiwu.utils.Cn2Spell;
import com.elnorio.paizhaoshiwu.utils.GlideUtils;
import com.elnorio.paizhaoshiwu.utils.ThemeUtils;
import com.elnorio.paizhaoshiwu.widget.dialog.BaikeDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RepositoryInfoFragment extends BaseFragment {


    @BindView(R.id.img_icon)
    ImageView mImgIcon;
    @BindView(R.id.img_like)
    ImageView mImgLike;
    @BindView(R.id.img_no_result)
    ImageView mImgNoResult;
    @BindView(R.id.tv_zhongwen)
    TextView mTvZhongwen;
    @BindView(R.id.tv_pinyin)
    TextView mTvPinyin;
    @BindView(R.id.ll_content)
    LinearLayout mLlContent;
    @BindView(R.id.tv_content)
    TextView mTvContent;
    @BindView(R.id.tv_look)
    TextView mTvLook;
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.tv_percent)
    TextView mTvPercent;
    @BindView(R.id.tv_share)
    TextView mTvShare;
    @BindView(R.id.tv_kk)
    TextView mTvKk;
    @BindView(R.id.tv_replay)
    TextView mTvReplay;
    /**
     * Indicator dots for the grid; there is one entry per result, and only the current one is
     * marked.
     */
    private List<TabInfo> mData = new ArrayList<>();
    private TabAdapter mAdapter;
    private AnalysisBean mResultBean;
    private int mTotalSize;
    private int mCurrentPosition;
    /**
     * Created on the first search tap and reused afterwards.
     */
    private BaikeDialog mDialog;
    private boolean mIsHistory = false;

    /**
     * Values are kept in fields and, for an instance that the fragment manager restores through
     * the no-argument constructor, in the arguments, which setData reads back.
     */
    public static RepositoryInfoFragment getInstance(AnalysisBean analysisBean,
                                                     int totalSize, int position, boolean isHistory) {
        RepositoryInfoFragment ri = new RepositoryInfoFragment();
        ri.mResultBean = analysisBean;
        ri.mTotalSize = totalSize;
        ri.mCurrentPosition = position;
        ri.mIsHistory = isHistory;
        Bundle arg = new Bundle();
        // The bean is stored as a string through AnalysisBeanConverter, and setData turns it back
        // with the same converter.
        arg.putString("bean", new AnalysisBeanConverter().convertToDatabaseValue(analysisBean));
        arg.putInt("total_size", totalSize);
        arg.putInt("position", position);
        arg.putBoolean("is_history", isHistory);
        ri.setArguments(arg);
        return ri;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_repository_info,
                container, false);
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void setData(View view) {
        // The check prevents a second registration, which EventBus rejects with an exception, if
        // setData runs again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // A fragment recreated through the no-argument constructor has null fields, so they are
        // read back from the arguments; a fresh instance from getInstance keeps its fields.
        if (mResultBean == null) {
            Bundle arg = getArguments();
            mResultBean = new AnalysisBeanConverter().convertToEntityProperty(arg.getString("bean"));
            mTotalSize = arg.getInt("total_size");
            mCurrentPosition = arg.getInt("position");
            mIsHistory = arg.getBoolean("is_history");
        }
        // Lets the description scroll inside its TextView.
        mTvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        // The indicators are built anew each time the view is, not appended to the last ones.
        mData.clear();
        mImgLike.setSelected(mResultBean.isCollected());
        if (mResultBean.getHomePosition() == 0) {
            setMoreCommonData();
        } else if (mResultBean.getHomePosition() == 1) {
            setMoreCommonData();
        } else if (mResultBean.getHomePosition() == 2) {
            setMoreCommonData();
        } else if (mResultBean.getHomePosition() == 3) {
            setMoreCommonData();
        } else if (mResultBean.getHomePosition() == 8) {
            setMoreCommonData();
            // Home position 8 replaces the score-based percent set by setMoreCommonData with the
            // probability. Example: a probability of 0.8732 gives 87.32 and the text "87.32%".
            AnalysisMoreResultBean.ResultBean bean = mResultBean.getAnalysisMoreResultBean().getResult().get(mCurrentPosition);
            DecimalFormat decimalFormat = new DecimalFormat("##0.00");
            double percent = bean.getProbability() * 100.0;
            mTvPercent.setText(decimalFormat.format(percent) + "%");
        } else {
            // Every remaining home position takes the single-result path, but only 4, 6 and 7 then
            // fill the name fields.
            AnalysisLittleResultBean.ResultBean bean = setLittleCommonData();
            if (mResultBean.getHomePosition() == 4) {
                mLlContent.setVisibility(View.GONE);
                mTvZhongwen.setText(bean.getLandmark());
                mTvPinyin.setText(Cn2Spell.getPinYin(bean.getLandmark()));
            } else if (mResultBean.getHomePosition() == 6) {
                // With details (hasdetail 1), the English name takes the pinyin slot, the Chinese
                // name is followed by its country and the description is shown; otherwise only the
                // Chinese name and its pinyin appear.
                if (bean.getHasdetail() == 1) {
                    mTvPinyin.setText(bean.getWineNameEn());
                    mTvZhongwen.setText(bean.getWineNameCn() + " 产地:" + bean.getCountryCn());
                    mTvContent.setText(bean.getDescription());
                    mLlContent.setVisibility(View.VISIBLE);
                } else {
                    mLlContent.setVisibility(View.GONE);
                    mTvZhongwen.setText(bean.getWineNameCn());
                    mTvPinyin.setText(Cn2Spell.getPinYin(bean.getWineNameCn()));
                }
            } else if (mResultBean.getHomePosition() == 7) {
                mLlContent.setVisibility(View.GONE);
                if (bean.getHasdetail() == 1) {
                    // With details, the name, denomination and year go on three lines; the pinyin
                    // is always taken from the name alone.
                    mTvZhongwen.setText(
                            bean.getCurrencyName() + " \n面值(" + bean.getCurrencyDenomination() + ")\n年份(" + bean.getYear() + ")");
                } else {
                    mTvZhongwen.setText(bean.getCurrencyName());
                }
                mTvPinyin.setText(Cn2Spell.getPinYin(bean.getCurrencyName()));
            }

        }
        mAdapter = new TabAdapter(R.layout.list_item_tab, mData);
        // One column per result puts all dots in a single row. GridLayoutManager throws for a span
        // count below 1, so mTotalSize must be at least 1, even on the single-result path, which
        // adds one dot.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), mTotalSize);
        mRv.setLayoutManager(gridLayoutManager);
        mRv.setAdapter(mAdapter);
        ThemeUtils.setTheme(getContext(),R.drawable.shape_btn_logout,mTvShare);
        ThemeUtils.setTheme(getContext(),R.drawable.shape_btn_logout,mTvKk);
        ThemeUtils.setTheme(getContext(),R.drawable.shape_btn_logout,mTvReplay);
        ThemeUtils.setTheme(getContext(),mTvPercent);
    }


    /**
     * Adds mTotalSize dots with only mCurrentPosition selected; for example, size 3 and position 1
     * gives off, on, off. mCurrentPosition must be a valid index of the result list. The percent
     * is the score times 100 with two decimals, so 0.4567 shows "45.67%", and 0.003 shows "0.30%"
     * because the pattern keeps a leading 0.
     */
    private void setMoreCommonData() {
        for (int i = 0; i < mTotalSize; i++) {
            mData.add(new TabInfo(i == mCurrentPosition));
        }
        AnalysisMoreResultBean.ResultBean bean = mResultBean.getAnalysisMoreResultBean().getResult().get(mCurrentPosition);
        DecimalFormat decimalFormat = new DecimalFormat("##0.00");
        double percent = bean.getScore() * 100.0;
        mTvPercent.setText(decimalFormat.format(percent) + "%");
        // Home position 2 adds the year in parentheses after the name.
        if (mResultBean.getHomePosition() == 2) {
            mTvZhongwen.setText(bean.getName() + "(" + bean.getYear() + ")");
        } else {
            mTvZhongwen.setText(bean.getName());
        }
        mTvPinyin.setText(Cn2Spell.getPinYin(bean.getName()));
        // Without baike info or its description, the content block is hidden and the app logo
        // stands in for the image; when both are present, the baike image and text are shown.
        if (bean.getBaike_info() == null) {
            mLlContent.setVisibility(View.GONE);
            loadImage(R.mipmap.app_logo);
        } else {
            if (bean.getBaike_info().getDescription() == null) {
                mLlContent.setVisibility(View.GONE);
                loadImage(R.mipmap.app_logo);
            } else {
                loadImage(bean.getBaike_info().getImage_url());
                mLlContent.setVisibility(View.VISIBLE);
                mTvContent.setText(bean.getBaike_info().getDescription());
            }
        }
    }

    /**
     * A single result has one dot, always selected, and no percent; the logo is shown because no
     * image URL is read here. Returns the result so the caller can fill the name fields.
     */
    private AnalysisLittleResultBean.ResultBean setLittleCommonData() {
        loadImage(R.mipmap.app_logo);
        mData.add(new TabInfo(true));
        mTvPercent.setVisibility(View.GONE);
        return mResultBean.getAnalysisLittleResultBean().getResult();
    }

    /**
     * img is passed through to GlideUtils as it is; callers pass either a drawable resource id or
     * a URL string.
     */
    private void loadImage(Object img) {
        GlideUtils.loadImg(getContext(), img, mImgIcon, 100, R.mipmap.ic_default);
    }


    @Override
    public void setListener(View view) {

    }


    @OnClick({R.id.img_like, R.id.tv_look, R.id.ll_search, R.id.tv_share, R.id.tv_kk, R.id.tv_replay})
    public void onViewClicked(View view) {
        // A click is handled only when ClickUtils.isFastClick() returns true; otherwise it is
        // dropped.
        if (!ClickUtils.isFastClick()) {
            return;
        }
        Bundle arg = new Bundle();
        switch (view.getId()) {
            case R.id.img_like:
                if (BaseApplication.mInstance.mIsLogin){
                    // The icon is not toggled here. It changes when this CollectEvent reaches
                    // eventBus(CollectEvent), which each registered subscriber of the event type
                    // receives.
                    EventBus.getDefault().post(new CollectEvent(!mImgLike.isSelected()));
                }else {
                    // Logged-out users are sent to the login screen with "goto_result" set to
                    // "close".
                    arg.putString("goto_result", "close");
                    openActivity(LoginActivity.class, arg);
                }
                break;
            case R.id.ll_search:
                if (mDialog == null) mDialog = new BaikeDialog((BaseActivity) getActivity());
                // Single-result positions search by landmark, Chinese name or currency name, and
                // multi-result positions search by the name of the current entry. Uri.encode
                // percent-encodes the name for the query string.
                if (mResultBean.getHomePosition() > 3 && mResultBean.getHomePosition() != 8) {
                    if (mResultBean.getHomePosition() == 4) {
                        mDialog.setUrl("https://www.baidu.com/s?wd=" + Uri.encode(mResultBean.getAnalysisLittleResultBean().getResult().getLandmark()));
                    } else if (mResultBean.getHomePosition() == 6) {
                        mDialog.setUrl("https://www.baidu.com/s?wd=" + Uri.encode(mResultBean.getAnalysisLittleResultBean().getResult().getWineNameCn()));
                    } else if (mResultBean.getHomePosition() == 7) {
                        mDialog.setUrl("https://www.baidu.com/s?wd=" + Uri.encode(mResultBean.getAnalysisLittleResultBean().getResult().getCurrencyName()));
                    }
                } else {
                    mDialog.setUrl("https://www.baidu.com/s?wd=" + Uri.encode(mResultBean.getAnalysisMoreResultBean().getResult().get(mCurrentPosition).getName()));
                }
                mDialog.show();
                break;
            case R.id.tv_kk:
                arg.putInt("type",1);
                arg.putString("img",mResultBean.getShowImgPath());
                openActivity(ShareActivity.class,arg);
                // Posted sticky after the share screen is started, so that screen still gets the
                // bean when it registers later.
                EventBus.getDefault().postSticky(new ShareEvent(mResultBean));
                break;
            case R.id.tv_replay:
                // Only history entries reopen the camera, passing the result's home position;
                // every path closes this screen.
                if (mIsHistory){
                    Camera2Activity.startMe(getActivity(),2005,mResultBean.getHomePosition());
                }
                closeSelf();
                break;
            case R.id.tv_share:
                // The plain share uses type 0 and, unlike tv_kk, posts no ShareEvent.
                arg.putInt("type",0);
                arg.putString("img",mResultBean.getShowImgPath());
                openActivity(ShareActivity.class,arg);
                break;
            default:
                break;
        }
    }

    /**
     * Keeps the like icon in step with the collect state posted from this screen or any other.
     */
    @Subscribe
    public void eventBus(CollectEvent event){
        mImgLike.setSelected(event.isCollected());
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
       // Mirrors the guarded registration in setData.
       if (EventBus.getDefault().isRegistered(this)){
           EventBus.getDefault().unregister(this);
       }
    }
}
