/*
 * Shows the account page: a logged-in or logged-out header, a membership line, a
 * count-and-percentage line, a three-column grid of shortcuts and a themed banner. onResume and
 * onHiddenChanged both go through onRefresh. While the fragment is visible, onRefresh either
 * fetches the account from the server or shows the logged-out layout, then rewrites the count
 * line. setData registers the fragment with EventBus so ThemeEvent and InsertAnalysisEvent can
 * restyle the banner and update the count line; onDestroy unregisters it. Login state and account
 * details live in BaseApplication.mInstance, which getUserInfo writes and the click handlers read
 * to choose between the target screen and LoginActivity.
 */
package com.elnorio.paizhaoshiwu.appui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.elnorio.paizhaoshiwu.LoginActivity;
import com.elnorio.paizhaoshiwu.MainActivity;
import com.elnorio.paizhaoshiwu.R;
import com.elnorio.paizhaoshiwu.adapter.MineSettingAdapter;
import com.elnorio.paizhaoshiwu.appui.activity.OpenVipActivity;
import com.elnorio.paizhaoshiwu.appui.activity.SelfMessageActivity;
import com.elnorio.paizhaoshiwu.base.BaseActivity;
import com.elnorio.paizhaoshiwu.base.BaseApplication;
import com.elnorio.paizhaoshiwu.base.BaseFragment;
import com.elnorio.paizhaoshiwu.constants.Constants;
import com.elnorio.paizhaoshiwu.constants.DataServer;
import com.elnorio.paizhaoshiwu.constants.Url;
import com.elnorio.paizhaoshiwu.db.helper.AnalysisImpl;
import com.elnorio.paizhaoshiwu.entity.bean.AccountInfoBean;
import com.elnorio.paizhaoshiwu.entity.event.InsertAnalysisEvent;
import com.elnorio.paizhaoshiwu.entity.event.ThemeEvent;
import com.elnorio.paizhaoshiwu.entity.params.LoginParams;
import com.elnorio.paizhaoshiwu.ilistener.IRequestListener;
import com.elnorio.paizhaoshiwu.utils.ClickUtils;
import com.elnorio.paizhaoshiwu.utils.GlideUtils;
import com.elnorio.paizhaoshiwu.utils.JsonUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MineFragment extends BaseFragment {

    @BindView(R.id.img_user)
    ImageView mImgUser;
    @BindView(R.id.tv_user_name)
    TextView mTvUserName;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.img_vip)
    ImageView mImgVip;
    @BindView(R.id.ll_logined)
    LinearLayout mLlLogined;
    @BindView(R.id.tv_to_login)
    TextView mTvToLogin;
    @BindView(R.id.ll_unlogined)
    LinearLayout mLlUnLogined;
    @BindView(R.id.img_register)
    ImageView mImgRegister;
    @BindView(R.id.rv_changyonggongneng)
    RecyclerView mRvChangyonggongneng;
    @BindView(R.id.img_active)
    ImageView mImgActive;
    @BindView(R.id.img_right)
    ImageView mImgRight;
    @BindView(R.id.rl_repository)
    RelativeLayout mRlRepository;
    @BindView(R.id.tv_num)
    TextView mTvNum;
    private MineSettingAdapter mChangyonggongnengAdapter;
    /**
     * Holds the last value passed to onHiddenChanged. onRefresh does nothing while it is true,
     * including when called from onResume.
     */
    private boolean mIsHidden = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_mine, container, false);
        mUnbinder = ButterKnife.bind(this, inflate);
        return inflate;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        mIsHidden = hidden;
        // Runs both when hiding and when showing; only a show (hidden false) gets past the check
        // in onRefresh.
        onRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        onRefresh();
    }

    /**
     * Logged-out look: the logged-in block is gone, the logged-out block is visible, the avatar is
     * reset to ic_default and the VIP badge is hidden. The name and time texts are left as they
     * were.
     */
    private void setNoLoginData() {
        mLlLogined.setVisibility(View.GONE);
        mLlUnLogined.setVisibility(View.VISIBLE);
        mImgUser.setImageResource(R.mipmap.ic_default);
        mImgVip.setVisibility(View.GONE);
    }

    @Override
    public void setData(View view) {
        // The registration lasts until onDestroy, so events can reach the fragment while it is
        // hidden or in the background.
        EventBus.getDefault().register(this);
        mChangyonggongnengAdapter = new MineSettingAdapter(R.layout.list_item_mine_menu, DataServer.getChangyonggongneng());
        mRvChangyonggongneng.setAdapter(mChangyonggongnengAdapter);
        mRvChangyonggongneng.setLayoutManager(new GridLayoutManager(getContext(), 3));
        setTheme();
    }

    private void setTheme() {
        SPUtils spUtils = SPUtils.getInstance();
        // The stored theme index selects one banner and arrow pair, 0 (also the default when
        // unset) through 5. Any other value changes nothing and leaves whatever drawables the
        // layout or an earlier call set.
        int theme = spUtils.getInt("theme", 0);
        if (theme == 0) {
            mRlRepository.setBackground(ContextCompat.getDrawable(getContext(), R.mipmap.bg_mine_banner));
            mImgRight.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.ic_right_yellow));
        } else if (theme == 1) {
            mRlRepository.setBackground(ContextCompat.getDrawable(getContext(), R.mipmap.ic_blue_bg));
            mImgRight.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.ic_blue_right));
        } else if (theme == 2) {
            mRlRepository.setBackground(ContextCompat.getDrawable(getContext(), R.mipmap.ic_green_bg));
            mImgRight.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.ic_green_right));
        } else if (theme == 3) {
            mRlRepository.setBackground(ContextCompat.getDrawable(getContext(), R.mipmap.ic_pink_bg));
            mImgRight.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.ic_pin_right));
        } else if (theme == 4) {
            mRlRepository.setBackground(ContextCompat.getDrawable(getContext(), R.mipmap.ic_orange_bg));
            mImgRight.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.ic_orange_right));
        } else if (theme == 5) {
            mRlRepository.setBackground(ContextCompat.getDrawable(getContext(), R.mipmap.ic_purple_bg));
            mImgRight.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.ic_purple_right));
        }
    }

    @Override
    public void setListener(View view) {
        mChangyonggongnengAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Every branch below needs ClickUtils.isFastClick() to return true.
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                // Positions 0 to 2 need a logged-in user. From 3 on, the screen at the same index
                // in DataServer.getChangyonggongnengClazz() opens without a login check, so that
                // list must line up with the grid items.
                if (position == 0) {
                    // When logged out, position 0 sends goto_result vip to LoginActivity, while
                    // positions 1 and 2 send close.
                    if (BaseApplication.mInstance.mIsLogin) {
                        openActivity(DataServer.getChangyonggongnengClazz().get(position));
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("goto_result", "vip");
                        openActivity(LoginActivity.class, bundle);
                    }
                } else if (position == 1) {
                    // Positions 1 and 2 both switch MainActivity to option 1 and differ only in
                    // Constants.CURRENT_INDEX (1 or 0), which is set before clickOption runs. The
                    // cast requires the host activity to be MainActivity.
                    if (BaseApplication.mInstance.mIsLogin) {
                        Constants.CURRENT_INDEX = 1;
                        ((MainActivity) getActivity()).clickOption(1);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("goto_result", "close");
                        openActivity(LoginActivity.class, bundle);
                    }
                } else if (position == 2) {
                    if (BaseApplication.mInstance.mIsLogin) {
                        Constants.CURRENT_INDEX = 0;
                        ((MainActivity) getActivity()).clickOption(1);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("goto_result", "close");
                        openActivity(LoginActivity.class, bundle);
                    }
                } else {
                    openActivity(DataServer.getChangyonggongnengClazz().get(position));
                }
            }
        });
    }

    /**
     * On a theme change the grid items are fetched again from DataServer, and setTheme picks the
     * banner and arrow drawables anew.
     */
    @Subscribe
    public void eventBus(ThemeEvent event) {
        mChangyonggongnengAdapter.setNewData(DataServer.getChangyonggongneng());
        setTheme();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Skipped while hidden. For a logged-in user it sends a server request whose success callback
     * fills the header; otherwise the logged-out layout is applied at once. setPercent runs in
     * both cases.
     */
    private void onRefresh() {
        if (mIsHidden) {
            return;
        }
        if (BaseApplication.mInstance.mIsLogin) {
            getUserInfo();
        } else {
            setNoLoginData();
        }
        setPercent();
    }

    private void setPercent() {
        if (BaseApplication.mInstance.mIsLogin) {
            // The count is the size of the whole list from AnalysisImpl.queryAll, which takes no
            // account argument.
            long size = AnalysisImpl.queryAll(getContext()).size();
            SPUtils spUtils = SPUtils.getInstance();
            // The percentage is stored per account under the phone number followed by
            // last_progress and defaults to 0. For example, 3 records and a stored 40 give
            // 已鉴定了3种物品，击败了40%的用户.
            long lastProgress = spUtils.getLong(BaseApplication.mInstance.mAccountInfo.mPhoneNum + "last_progress", 0);

            mTvNum.setText("已鉴定了" + size + "种物品，击败了" + lastProgress + "%的用户");

        } else {
            // A logged-out user always sees zero for both numbers, whatever is stored.
            mTvNum.setText("已鉴定了0种物品，击败了0%的用户");
        }
    }

    /**
     * Takes the count and percentage straight from the event without reading the database or
     * SPUtils, so the text shows what the sender computed.
     */
    @Subscribe
    public void eventBus(InsertAnalysisEvent event) {
        mTvNum.setText("已鉴定了" + event.getCount() + "种物品，击败了" + event.getProgress() + "%的用户");
    }

    private void getUserInfo() {
        // Posts LoginParams built from the context to Url.GET_ACCOUNT_INFO; the cast requires the
        // host to be a BaseActivity.
        mRequestManager.doPost((BaseActivity) getActivity(), Url.GET_ACCOUNT_INFO, new LoginParams(getContext()).toBody(), new IRequestListener() {
            @Override
            public void onRequestSuccess(String jsonString) {

                AccountInfoBean accountInfoBean = JsonUtil.parse(jsonString, AccountInfoBean.class);
                String nickname = accountInfoBean.getResult().getNickname();

                String vipExpireTime = accountInfoBean.getResult().getVipExpireTime();

                String applyCancelTime = accountInfoBean.getResult().getApplyCancelTime();

                // Copies the server result into the shared BaseApplication account state. A null
                // or empty cancel time is stored as an empty string.
                BaseApplication.mInstance.mAccountInfo.mNickName = nickname;
                BaseApplication.mInstance.mAccountInfo.mLogoffTime = TextUtils.isEmpty(applyCancelTime) ? "" : applyCancelTime;
                BaseApplication.mInstance.mAccountInfo.mAvatar = accountInfoBean.getResult().getHeadImg();
                BaseApplication.mInstance.mAccountInfo.mMobile = accountInfoBean.getResult().getMobile();
                BaseApplication.mInstance.mAccountInfo.mVipExpireTime = vipExpireTime;
                // A successful reply also marks the user as logged in.
                BaseApplication.mInstance.mIsLogin = true;

                mTvUserName.setText(nickname);
                mLlLogined.setVisibility(View.VISIBLE);
                mLlUnLogined.setVisibility(View.GONE);
                // NORMAL: 没充过钱, FOREVER_VIP: 永久会员, VIP: 有期限的会员
                String type = accountInfoBean.getResult().getType();
                BaseApplication.mInstance.mAccountInfo.mVipType = type;
                // The type is also saved under vip_type in SPUtils, outside the in-memory account.
                SPUtils.getInstance().put("vip_type", type);
                if (type.equals("NORMAL")) { // 没充过钱
                    mTvTime.setVisibility(View.GONE);
                    mImgVip.setVisibility(View.GONE);
                } else if (type.equals("FOREVER_VIP")) { //永久会员
                    mImgVip.setVisibility(View.VISIBLE);
                    mTvTime.setVisibility(View.VISIBLE);
                    mTvTime.setText("会员到期时间:" + "无限期");
                } else if (type.equals("VIP")) { //有期限的会员
                    mImgVip.setVisibility(View.VISIBLE);
                    mTvTime.setVisibility(View.VISIBLE);
                    // TimeUtils.string2Date parses vipExpireTime with its default pattern, and
                    // date2String keeps only the yyyy-MM-dd part, dropping the time of day.
                    mTvTime.setText("会员到期时间:" + TimeUtils.date2String(TimeUtils.string2Date(vipExpireTime), "yyyy-MM-dd"));
                } else {  //彻底不是会员
                    // Any type other than the three handled above is shown like NORMAL, with no
                    // expiry line and no badge.
                    mTvTime.setVisibility(View.GONE);
                    mImgVip.setVisibility(View.GONE);
                }

                GlideUtils.loadImg(getContext(), accountInfoBean.getResult().getHeadImg(), mImgUser, 1000, R.mipmap.ic_default);
            }

            @Override
            public void onRequestExpired() {
                // On an expired response the same request is sent again, with LoginParams built
                // anew.
                getUserInfo();
            }
        }, false);
    }

    @OnClick({R.id.img_user, R.id.img_goto_vip, R.id.tv_to_login, R.id.rl_repository})
    public void onViewClicked(View view) {
        if (!ClickUtils.isFastClick()) {
            return;
        }
        // A new Bundle is made for each click; only the login branches fill it.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.img_user:
                if (BaseApplication.mInstance.mIsLogin) {
                    openActivity(SelfMessageActivity.class);
                } else {
                    bundle.putString("goto_result", "close");
                    openActivity(LoginActivity.class, bundle);
                }


                break;
            case R.id.img_goto_vip:
                if (BaseApplication.mInstance.mIsLogin) {
                    openActivity(OpenVipActivity.class);
                } else {
                    bundle.putString("goto_result", "vip");
                    openActivity(LoginActivity.class, bundle);
                }
                break;
            // Opens LoginActivity with goto_result close whatever the login state.
            case R.id.tv_to_login:
                bundle.putString("goto_result", "close");
                openActivity(LoginActivity.class, bundle);
                break;
            // Switches MainActivity to option 1 without setting Constants.CURRENT_INDEX, so it
            // keeps its last value, unlike grid positions 1 and 2.
            case R.id.rl_repository:
                ((MainActivity) getActivity()).clickOption(1);
                break;
        }
    }
}
