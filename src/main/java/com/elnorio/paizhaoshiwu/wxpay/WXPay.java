/*
 * Builds a PayReq from a WXPayInfo and sends it to WeChat through the SDK, using the given appId
 * for registration and the request. The result arrives later in WXPayEntryActivity.
 */
package com.elnorio.paizhaoshiwu.wxpay;

import android.app.Activity;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 拉起微信支付。结果不从这里返回：微信回调 wxapi.WXPayEntryActivity，
 * 成功时它发出 "wechat_pay_success" 事件。
 */
public class WXPay {

    public static void pay(Activity activity, String appId, WXPayInfo info) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, appId);
        // The app is registered with the same appId before sendReq, so the request is tied to that
        // app.
        api.registerApp(appId);
        PayReq req = new PayReq();
        req.appId = appId;
        // The fields are copied from the server's response as they are; the order's signature
        // covers these values, so none may be changed here.
        req.partnerId = info.getPartnerid();
        req.prepayId = info.getPrepayid();
        req.nonceStr = info.getNoncestr();
        req.timeStamp = info.getTimestamp();
        req.packageValue = info.getPackageValue();
        req.sign = info.getSign();
        api.sendReq(req);
    }
}
