/*
 * Shows a three-column grid of menu entries and replays an animation on mImgHuangguan at a fixed
 * interval, and routes taps to Camera2Activity or to the VIP and login screens. setData builds the
 * adapter and starts a Timer whose background task posts message 0 to mHandler, and mHandler
 * starts the animator on the main thread; onDestroyView cancels both. onResume and setListener
 * both use mAdapter, so they need setData to have run first.
 */
package com.elnorio.paizhaoshiwu.appui.fragment;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elnorio.paizhaoshiwu.LoginActivity;
import com.elnorio.paizhaoshiwu.R;
import com.elnorio.paizhaoshiwu.adapter.DiscernAdapter;
import com.elnorio.paizhaoshiwu.appui.activity.Camera2Activity;
import com.elnorio.paizhaoshiwu.appui.activity.OpenVipActivity;
import com.elnorio.paizhaoshiwu.base.BaseApplication;
import com.elnorio.paizhaoshiwu.base.BaseFragment;
import com.elnorio.paizhaoshiwu.constants.DataServer;
import com.elnorio.paizhaoshiwu.utils.AnimUtils;
import com.elnorio.paizhaoshiwu.utils.ClickUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.Timer;
import java.util.TimerTask;

public class DiscernFragment extends BaseFragment {
    @BindView(R.id.img_top)
    ImageView mImgTop;
    @BindView(R.id.img_huangguan)
    ImageView mImgHuangguan;
    @BindView(R.id.rv)
    RecyclerView mRv;
    private DiscernAdapter mAdapter;
    private ObjectAnimator mAnimator;
    private Timer mTimer;
    /**
     * Receives the timer's messages and acts only on what == 0. It relies on mAnimator, which
     * setData assigns before it starts the timer.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                mAnimator.start();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_discern, container, false);
        mUnbinder = ButterKnife.bind(this, inflate);
        return inflate;
    }

    @Override
    public void setData(View view) {
        mAdapter = new DiscernAdapter(R.layout.list_item_discern_menu, DataServer.getDiscernMenus());
        mRv.setAdapter(mAdapter);
        mRv.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mAnimator = AnimUtils.tada(mImgHuangguan);
        // A repeat count of 1 makes each start() play the animation twice: once, then one repeat.
        mAnimator.setRepeatCount(1);
        // Replays the crown animation every 8 seconds on the main thread
        mTimer = new Timer();
        // Delay 0 and period 8000 ms send the first message at once and later ones at 8 s, 16 s
        // and so on. TimerTask.run executes on the Timer's own thread, so it hands off through
        // mHandler instead of touching the view.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 0;
                mHandler.sendMessage(message);
            }
        }, 0, 8000);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The timer and its pending messages go with the view; setData starts a new timer.
        mTimer.cancel();
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Replaces the adapter's list with a fresh DataServer.getDiscernMenus() result on every
        // resume.
        mAdapter.setNewData(DataServer.getDiscernMenus());
    }

    @Override
    public void setListener(View view) {
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The screen opens only when ClickUtils.isFastClick() returns true; the tapped
                // position and 2005 go to Camera2Activity.startMe.
                if (ClickUtils.isFastClick()) {
                    Camera2Activity.startMe(getActivity(), 2005, position);
                }
            }
        });
    }

    @OnClick({R.id.tv_try})
    public void onViewClicked(View view) {
        if (ClickUtils.isFastClick()) {

            switch (view.getId()) {
                case R.id.tv_try:
                    // A logged-in user goes straight to OpenVipActivity; otherwise LoginActivity
                    // opens with goto_result set to vip.
                    if (BaseApplication.mInstance.mIsLogin) {
                        openActivity(OpenVipActivity.class);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("goto_result", "vip");
                        openActivity(LoginActivity.class, bundle);
                    }

                    break;
            }
        }
    }
}
