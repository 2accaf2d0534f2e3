/*
 * Builds the order submission map from the login fields plus orderId and payChannel.
 * BaseApplication.mInstance is passed up as the Context for the package name, so the application
 * instance must exist before construction.
 */
package com.elnorio.paizhaoshiwu.entity.params;

import com.elnorio.paizhaoshiwu.base.BaseApplication;

import java.util.Map;

/**
 * 提交订单：订单号和支付渠道（ALIPAY / WECHAT_PAY）。调用处不传 Context，用 Application。
 * JSON: {"packageName":"","version":"","token":"","userId":"","orderId":"","payChannel":""}
 */
public class SubmitOrderParams extends LoginParams {

    private String mOrderId;
    private String mPayChannel;

    public SubmitOrderParams(String orderId, String payChannel) {
        super(BaseApplication.mInstance);
        mOrderId = orderId;
        mPayChannel = payChannel;
    }

    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> map = super.toMap();
        map.put("orderId", mOrderId);
        map.put("payChannel", mPayChannel);
        return map;
    }
}
