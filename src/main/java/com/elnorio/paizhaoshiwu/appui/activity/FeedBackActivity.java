/*
 * Shows the help-and-feedback list and routes each tap by its position. Rows come from
 * DataServer.getFeedBacks(). The second-to-last row opens a contact dialog and the last row starts
 * account cancellation. Every other row opens the activity at the same index in mTargetActivities,
 * with the row text as its title. Cancellation either shows an earlier application, taken from the
 * shared account info, in LogoutActivity, or it asks the user to confirm and posts a request. The
 * reply is saved to that account info and then shown the same way.
 */
package com.elnorio.paizhaoshiwu.appui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elnorio.paizhaoshiwu.R;
import com.elnorio.paizhaoshiwu.adapter.FeedBackAdapter;
import com.elnorio.paizhaoshiwu.base.BaseActivity;
import com.elnorio.paizhaoshiwu.base.BaseApplication;
import com.elnorio.paizhaoshiwu.constants.DataServer;
import com.elnorio.paizhaoshiwu.constants.Url;
import com.elnorio.paizhaoshiwu.entity.bean.LogoffBean;
import com.elnorio.paizhaoshiwu.entity.params.LoginParams;
import com.elnorio.paizhaoshiwu.ilistener.IDialogListener;
import com.elnorio.paizhaoshiwu.ilistener.IRequestListener;
import com.elnorio.paizhaoshiwu.utils.JsonUtil;
import com.elnorio.paizhaoshiwu.widget.dialog.LogoffDialog;
import com.elnorio.paizhaoshiwu.widget.dialog.WechatQQCallDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 帮助与反馈
 */
public class FeedBackActivity extends BaseActivity {
    @BindView(R.id.rv)
    RecyclerView mRv;

    private FeedBackAdapter mAdapter;
    /**
     * Row texts; the click handler counts from the end of this list, so the last two entries must
     * be the contact row and the cancellation row.
     */
    private List<String> mData = new ArrayList<>();
    /**
     * Created on the first tap of the contact row and reused on later taps.
     */
    private WechatQQCallDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        ButterKnife.bind(this);
    }

    @Override
    protected void setData() {
        setTitle("帮助与反馈");

        mData.addAll(DataServer.getFeedBacks());
        mAdapter = new FeedBackAdapter(R.layout.list_item_feed_back, mData);
        mRv.setAdapter(mAdapter);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mRv.addItemDecoration(DataServer.getDivider(this, 1, R.color.colorBg));
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Example with eight rows: position 6 shows the contact dialog, 7 handles
                // cancellation, and 0 to 5 index mTargetActivities.
                if (position == mData.size() - 2) {
                    if (mDialog == null) {
                        mDialog = new WechatQQCallDialog(FeedBackActivity.this, R.style.style_common_dialog);
                    }
                    mDialog.show();
                } else if (position == mData.size() - 1) {
                    // 注销账号
                    // 如果已经申请了，就弹出之前申请的注销内容
                    if (!TextUtils.isEmpty(BaseApplication.mInstance.mAccountInfo.mLogoffTime)) {
                        // A non-empty stored apply time means cancellation was already requested,
                        // so the saved phone number and time are shown without a new request; the
                        // seven-day text is fixed here.
                        Bundle bundle = new Bundle();
                        bundle.putString("title", "\n注销账号：" + BaseApplication.mInstance.mAccountInfo.mPhoneNum);
                        bundle.putString("time", "\n注销申请时间：" + BaseApplication.mInstance.mAccountInfo.mLogoffTime);
                        bundle.putString("content", "账号注销将于7日以内完成，您需\n要了解一下信息：");
                        openActivity(LogoutActivity.class, bundle);
                    } else {
                        // 弹窗
                        new LogoffDialog(FeedBackActivity.this, new IDialogListener() {
                            @Override
                            public void sure() {
                                logoff();
                            }
                        }).show();
                    }
                } else {
                    // mTargetActivities has six entries, so the list may hold at most six ordinary
                    // rows before the two special ones.
                    Bundle bundle = new Bundle();
                    bundle.putString("title", mData.get(position));
                    openActivity(mTargetActivities[position], bundle);
                }
            }
        });
    }

    @Override
    protected void setListener() {
    }

    private void logoff() {
        mRequestManager.doPost(this, Url.CANCEL_ACCOUNT,
                new LoginParams(this).toBody(), new IRequestListener() {
            @Override
            public void onRequestSuccess(String result) {
                LogoffBean bean = JsonUtil.parse(result, LogoffBean.class);
                // Saving the apply time in the shared account info makes the next tap on the last
                // row take the already-applied branch instead of posting again.
                BaseApplication.mInstance.mAccountInfo.mLogoffTime = bean.getResult().getApplyTime();
                Bundle bundle = new Bundle();
                bundle.putString("title", "\n注销账号：" + BaseApplication.mInstance.mAccountInfo.mPhoneNum);
                bundle.putString("time", "\n注销申请时间：" + bean.getResult().getApplyTime());
                // Unlike the already-applied branch, the day count here comes from the server
                // reply.
                bundle.putString("content", "账号注销将于" + bean.getResult().getDay() + "日以内完成，您需\n要了解一下信息：");
                openActivity(LogoutActivity.class, bundle);
            }

            @Override
            public void onRequestExpired() {
                // Sends the same request again when the request manager reports expiry.
                logoff();
            }
        }, true);
    }

    /**
     * Read only for ordinary rows; every entry is FeedBackInfoActivity, which uses the passed
     * title as its feedback type key.
     */
    private Class<?>[] mTargetActivities = {
            FeedBackInfoActivity.class, FeedBackInfoActivity.class,
            FeedBackInfoActivity.class, FeedBackInfoActivity.class,
            FeedBackInfoActivity.class, FeedBackInfoActivity.class
    };
}
