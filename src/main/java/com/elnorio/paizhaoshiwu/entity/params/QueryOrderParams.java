/*
 * Appends orderId to the login map, giving a body with package, version, token, user id and the
 * order to look up. The token is the one read at construction.
 */
package com.elnorio.paizhaoshiwu.entity.params;

import android.content.Context;

import java.util.Map;

/**
 * 查询订单支付结果
 * JSON: {"packageName":"","version":"","token":"","userId":"","orderId":""}
 */
public class QueryOrderParams extends LoginParams {

    private String mOrderId;

    public QueryOrderParams(Context context, String orderId) {
        super(context);
        mOrderId = orderId;
    }

    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> map = super.toMap();
        map.put("orderId", mOrderId);
        return map;
    }
}
