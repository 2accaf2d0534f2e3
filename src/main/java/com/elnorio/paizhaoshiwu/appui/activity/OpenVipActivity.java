/*
 * Shows the membership screen and runs the purchase flow. setData reads the cached account's VIP
 * type to choose between showing the expiry time and showing the buy bar, and loads the first
 * product's price. Tapping the buy button fetches the pay channels, a dialog picks one, and then
 * createOrder, submitOrder and either an Alipay PayTask on a worker thread or a WeChat payment run
 * in that order. The Alipay result arrives through mHandler and the WeChat result through an
 * EventBus string. Both lead to queryOrder, which confirms the order on the server, marks the
 * account as VIP, and then either closes or forwards to a result screen using the sticky
 * AnalysisBean.
 */
package com.elnorio.paizhaoshiwu.appui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.SPUtils;
import com.elnorio.paizhaoshiwu.R;
import com.elnorio.paizhaoshiwu.base.BaseActivity;
import com.elnorio.paizhaoshiwu.base.BaseApplication;
import com.elnorio.paizhaoshiwu.entity.bean.AccountInfoBean;
import com.elnorio.paizhaoshiwu.entity.bean.AnalysisBean;
import com.elnorio.paizhaoshiwu.entity.bean.CreateOrderBean;
import com.elnorio.paizhaoshiwu.entity.bean.PayMethodBean;
import com.elnorio.paizhaoshiwu.entity.bean.PayResult;
import com.elnorio.paizhaoshiwu.entity.bean.ProductListBean;
import com.elnorio.paizhaoshiwu.entity.bean.QueryOrderBean;
import com.elnorio.paizhaoshiwu.entity.bean.SubmitOrderBean;
import com.elnorio.paizhaoshiwu.entity.params.CreateOrderParams;
import com.elnorio.paizhaoshiwu.entity.params.LoginParams;
import com.elnorio.paizhaoshiwu.entity.params.QueryOrderParams;
import com.elnorio.paizhaoshiwu.entity.params.SubmitOrderParams;
import com.elnorio.paizhaoshiwu.ilistener.IPayListener;
import com.elnorio.paizhaoshiwu.ilistener.IRequestListener;
import com.elnorio.paizhaoshiwu.utils.JsonUtil;
import com.elnorio.paizhaoshiwu.utils.ThemeUtils;
import com.elnorio.paizhaoshiwu.widget.dialog.PayMethodDialog;
import com.elnorio.paizhaoshiwu.wxpay.WXPay;
import com.elnorio.paizhaoshiwu.wxpay.WXPayInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.jessyan.autosize.AutoSize;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OpenVipActivity extends BaseActivity {


    @BindView(R.id.tv_price)
    TextView mTvPrice;
    @BindView(R.id.tv_open_vip)
    TextView mTvOpenVip;
    @BindView(R.id.rl_bottom)
    RelativeLayout mRlBottom;
    @BindView(R.id.tv_time)
    TextView mTvTime;

    /**
     * These are filled by the network callbacks below and read by later steps. mProductId comes
     * from getProductList and must be set before createOrder posts it, and mPrice is the text
     * shown in the pay dialog.
     */
    private String mProductId;
    private String mPayChannel;
    /**
     * Stored by createOrder so that queryOrder confirms the same order once the payment callback
     * returns.
     */
    private String mOrderId;
    private String mPrice;
    /**
     * Set only by the sticky EventBus subscriber, and read in queryOrder only when mIsGotoResult
     * is true.
     */
    private AnalysisBean mAnalysisBean = null;
    /**
     * Taken from the "goto_result" extra; when true, a successful payment opens a result screen
     * instead of just closing this one.
     */
    private boolean mIsGotoResult = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_vip);
        // Binds the @BindView fields and the tv_open_vip click handler through
        // OpenVipActivity_ViewBinding; the view fields are null until this runs.
        ButterKnife.bind(this);
    }

    @Override
    protected void setData() {
        ThemeUtils.setTheme(this, R.mipmap.ic_rectancle_vip_right, mTvOpenVip);
        // The cached type selects the layout. NORMAL, an empty value and any unrecognized value
        // show the buy bar; FOREVER_VIP and VIP hide it and show the expiry line. getProductList
        // is called only in the NORMAL and empty branches.
        String type = BaseApplication.mInstance.mAccountInfo.mVipType;
        if (!TextUtils.isEmpty(type)) {
            if (type.equals("NORMAL")) {
                mTvTime.setVisibility(View.GONE);
                mTvTime.setText(BaseApplication.mInstance.mAccountInfo.mVipExpireTime);
                mRlBottom.setVisibility(View.VISIBLE);
                setTitle("开通会员");
                getProductList();
            } else if (type.equals("FOREVER_VIP")) {
                mTvTime.setVisibility(View.VISIBLE);
                mRlBottom.setVisibility(View.GONE);
                mTvTime.setText("会员到期时间:无限期");
                setTitle("会员中心");
            } else if (type.equals("VIP")) {
                mTvTime.setVisibility(View.VISIBLE);
                mRlBottom.setVisibility(View.GONE);
                mTvTime.setText("会员到期时间:" + BaseApplication.mInstance.mAccountInfo.mVipExpireTime);
                setTitle("会员中心");
            } else {
                mTvTime.setVisibility(View.GONE);
                mTvTime.setText(BaseApplication.mInstance.mAccountInfo.mVipExpireTime);
                mRlBottom.setVisibility(View.VISIBLE);
                setTitle("开通会员");
            }
        } else {
            mTvTime.setVisibility(View.GONE);
            mTvTime.setText(BaseApplication.mInstance.mAccountInfo.mVipExpireTime);
            mRlBottom.setVisibility(View.VISIBLE);
            setTitle("开通会员");
            // With no cached user id, getUserInfo refreshes the account, and it calls
            // getProductList again on success, so in this branch the product list can be requested
            // twice.
            if (TextUtils.isEmpty(BaseApplication.mInstance.mAccountInfo.mUserId)) {
                getUserInfo();
            }
            getProductList();
        }

        // Read after the layout branches; only queryOrder uses it.
        mIsGotoResult = getIntent().getBooleanExtra("goto_result", false);
    }

    /**
     * Takes the first product of the result: its discount price is shown and kept as text for the
     * pay dialog, and its id is kept for createOrder. An empty list only shows a toast and leaves
     * mProductId unset. Like every request here, onRequestExpired repeats the same call whenever
     * the session is reported expired.
     */
    private void getProductList() {
        mRequestManager.doPost(this, "https://api.example/standard/product/productList", new LoginParams(this).toBody(), new IRequestListener() {
            @Override
            public void onRequestSuccess(String result) {
                ProductListBean productListBean = JsonUtil.parse(result, ProductListBean.class);
                if (productListBean.getResult().size() != 0) {
                    mTvPrice.setText(productListBean.getResult().get(0).getDiscountPrice() + "");
                    mPrice = productListBean.getResult().get(0).getDiscountPrice() + "";
                    mProductId = productListBean.getResult().get(0).getProductId();
                } else {
                    Toast.makeText(OpenVipActivity.this, "暂无产品信息", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onRequestExpired() {
                getProductList();
            }
        }, false);
    }

    /**
     * Copies nickname, cancel-application time (null or empty becomes ""), avatar, mobile, expiry
     * and type into the shared BaseApplication account. It then marks the app as logged in and
     * persists the type under "vip_type" before loading the product list.
     */
    private void getUserInfo() {
        mRequestManager.doPost(this, "https://api.example/standard/account/getAccountInfo", new LoginParams(this).toBody(), new IRequestListener() {
            @Override
            public void onRequestSuccess(String result) {
                AccountInfoBean accountInfoBean = JsonUtil.parse(result, AccountInfoBean.class);
                String name = accountInfoBean.getResult().getNickname();
                String time = accountInfoBean.getResult().getVipExpireTime();
                String logoffTime = accountInfoBean.getResult().getApplyCancelTime();
                BaseApplication.mInstance.mAccountInfo.mNickName = name;
                BaseApplication.mInstance.mAccountInfo.mLogoffTime = TextUtils.isEmpty(logoffTime) ? "" : logoffTime;
                BaseApplication.mInstance.mAccountInfo.mAvatar = accountInfoBean.getResult().getHeadImg();
                BaseApplication.mInstance.mAccountInfo.mMobile = accountInfoBean.getResult().getMobile();
                BaseApplication.mInstance.mAccountInfo.mVipExpireTime = time;
                BaseApplication.mInstance.mIsLogin = true;
                String vipType = accountInfoBean.getResult().getType();
                BaseApplication.mInstance.mAccountInfo.mVipType = vipType;
                SPUtils.getInstance().put("vip_type", vipType);
                getProductList();
                Map<String, String> param = new HashMap<>();
                param.put("dataid", accountInfoBean.getResult().getDataId());
            }

            @Override
            public void onRequestExpired() {
                getUserInfo();
            }
        }, false);
    }

    /**
     * Chooses the dialog mode from the channel list. A single entry gives 0 for ALIPAY and 1
     * otherwise, two entries give 3, and a longer list keeps 0; for example, a list holding only
     * WECHAT_PAY opens mode 1. The dialog's pay callback stores the chosen channel and starts
     * createOrder.
     */
    private void getPayChannel() {
        mRequestManager.doPost(this, "https://api.example/standard/product/payChannel", new LoginParams(this).toBody(), new IRequestListener() {
            @Override
            public void onRequestSuccess(String result) {
                PayMethodBean payMethodBean = JsonUtil.parse(result, PayMethodBean.class);
                List<PayMethodBean.ResultBean> list = payMethodBean.getResult();
                if (list.size() > 0) {
                    int i = 0;
                    if (list.size() == 1) {
                        i = list.get(0).getType().equals("ALIPAY") ? 0 : 1;
                    } else if (list.size() == 2) {
                        i = 3;
                    }
                    new PayMethodDialog(OpenVipActivity.this, i, mPrice, new IPayListener() {
                        @Override
                        public void pay(String payChannel) {
                            mPayChannel = payChannel;
                            createOrder(payChannel);
                        }
                    }).show();
                } else {
                    Toast.makeText(OpenVipActivity.this, "暂无支付方式！", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onRequestExpired() {
                getPayChannel();
            }
        }, true);
    }

    /**
     * The result string of the create call is the order id. It is stored in mOrderId and passed
     * straight to submitOrder together with the channel chosen in the dialog.
     */
    private void createOrder(String payChannel) {
        mRequestManager.doPost(this, "https://api.example/standard/order/create", new CreateOrderParams(OpenVipActivity.this, mProductId).toBody(), new IRequestListener() {
            @Override
            public void onRequestSuccess(String result) {
                CreateOrderBean createOrderBean = JsonUtil.parse(result, CreateOrderBean.class);
                mOrderId = createOrderBean.getResult();
                submitOrder(payChannel, createOrderBean.getResult());
            }

            @Override
            public void onRequestExpired() {
                createOrder(payChannel);
            }
        }, false);
    }

    /**
     * Launches the client payment that matches the channel, using the returned pay info. ALIPAY
     * runs PayTask only when the response reports success, WECHAT_PAY parses the pay info as
     * WXPayInfo and hands it to WXPay, and any other channel only shows a toast.
     */
    private void submitOrder(String payChannel, String orderId) {
        mRequestManager.doPost(this, "https://api.example/standard/order/submitOrder", new SubmitOrderParams(orderId, payChannel).toBody(), new IRequestListener() {
            @Override
            public void onRequestSuccess(String result) {
                SubmitOrderBean submitOrderBean = JsonUtil.parse(result, SubmitOrderBean.class);
                mPayChannel = payChannel;
                if (payChannel.equals("ALIPAY")) {
                    final String content = submitOrderBean.getResult().getPayInfo();
                    if (submitOrderBean.isSuccess()) {
                        // payV2 returns only after the payment UI finishes, so it runs on a new
                        // thread. Its result map is posted to mHandler with what = 1, which brings
                        // it back to the main thread.
                        Runnable payRunnable = new Runnable() {
                            @Override
                            public void run() {
                                PayTask alipay = new PayTask(OpenVipActivity.this);
                                Map<String, String> result = alipay.payV2(content, true);
                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = result;
                                mHandler.sendMessage(msg);
                            }
                        };
                        // 必须异步调用
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    } else {
                        Toast.makeText(OpenVipActivity.this, submitOrderBean.getErrorMsg(), Toast.LENGTH_SHORT).show();
                    }

                } else if (payChannel.equals("WECHAT_PAY")) {
                    // The WeChat result does not come back to this method; a "wechat_pay_success"
                    // EventBus string triggers queryOrder instead.
                    WXPayInfo wxPayInfo = JsonUtil.parse(submitOrderBean.getResult().getPayInfo(), WXPayInfo.class);
                    WXPay.pay(OpenVipActivity.this, "YOUR_WECHAT_APP_ID", wxPayInfo);
                } else {
                    Toast.makeText(OpenVipActivity.this, "未知类型！", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onRequestExpired() {
                submitOrder(payChannel, orderId);
            }
        }, false);
    }

    /**
     * A SUCCESS result code caches VIP both in SPUtils and in the shared account. It then closes,
     * or, when mIsGotoResult is set, opens AnalysisActivity for home position 5 and
     * RepositoryInfoActivity for any other position. Other codes show the server's message, and an
     * unsuccessful response shows nothing.
     */
    private void queryOrder() {
        mRequestManager.doPost(this, "https://api.example/standard/order/queryPayOrder", new QueryOrderParams(OpenVipActivity.this, mOrderId).toBody(), new IRequestListener() {
            @Override
            public void onRequestSuccess(String result) {
                QueryOrderBean orderBean = JsonUtil.parse(result, QueryOrderBean.class);
                if (orderBean.isSuccess()) {
                    if (orderBean.getResult().getResultCode().equals("SUCCESS")) {
                        AutoSize.cancelAdapt(OpenVipActivity.this);
                        Toast.makeText(OpenVipActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        SPUtils.getInstance().put("vip_type", "VIP");
                        BaseApplication.mInstance.mAccountInfo.mVipType = "VIP";
                        if (mIsGotoResult) {
                            if (mAnalysisBean.getHomePosition() == 5) {
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("is_history", false);
                                openActivityAndCloseThis(AnalysisActivity.class, bundle);
                            } else {
                                openActivityAndCloseThis(RepositoryInfoActivity.class);
                            }
                            // A sticky post keeps the bean for subscribers that register after it
                            // is sent, which covers the screen started just above.
                            EventBus.getDefault().postSticky(mAnalysisBean);
                        } else {
                            closeSelf();
                        }
                    } else {
                        Toast.makeText(OpenVipActivity.this, orderBean.getResult().getResultMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onRequestExpired() {
                queryOrder();
            }
        }, false);
    }


    /**
     * Handles the Alipay result on the main thread. Message 1 wraps the map in PayResult, and its
     * status decides between confirming the order with queryOrder and showing a failure toast.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    Log.e("fffuckyourmom", "handleMessage: " + resultStatus);
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        queryOrder();
                    } else {
                        Toast.makeText(OpenVipActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void setListener() {

    }

    /**
     * Every purchase starts here, through the debounced click listener installed by the view
     * binding.
     */
    @OnClick(R.id.tv_open_vip)
    public void onViewClicked() {
        getPayChannel();
    }

    /**
     * Reacts only to the WeChat success string and ignores any other string event.
     */
    @Subscribe
    public void eventBus(String msg) {
        if (msg.equals("wechat_pay_success")) {
            queryOrder();
        }
    }

    /**
     * Sticky, so a bean posted before this activity opened is still delivered; each later bean
     * replaces mAnalysisBean.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void eventBus(AnalysisBean bean) {
        mAnalysisBean = bean;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
