/*
 * WeChat Pay's result callback Activity. It creates the SDK API and hands each incoming Intent,
 * first or new, to handleIntent, which calls back onResp. A successful pay response posts the
 * string event "wechat_pay_success" on EventBus, and the page closes after any response.
 */
package com.elnorio.paizhaoshiwu.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付结果回调页（微信按 包名.wxapi.WXPayEntryActivity 找到它）。
 * 支付成功时发出 "wechat_pay_success"，OpenVipActivity 收到后去服务器查询订单；然后关闭本页。
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * 与 OpenVipActivity 传给 WXPay.pay 的 appId 相同
     */
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";

    private IWXAPI mApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApi = WXAPIFactory.createWXAPI(this, APP_ID);
        // 不是微信发来的 Intent 时 SDK 不处理、也不会回调 onResp，直接关闭本页
        if (!mApi.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() pointing at the latest Intent when an existing instance is
        // reused; handleIntent then delivers its result to onResp.
        setIntent(intent);
        mApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only a pay-type response with ERR_OK counts as success; cancel or error just closes the
        // page with no event.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            // The event is a plain String, so subscribers must take a String parameter and compare
            // this value.
            EventBus.getDefault().post("wechat_pay_success");
        }
        finish();
    }
}
