/*
 * Adds productId to the map built by LoginParams, so the body carries package, version, token,
 * user id and product id. The token is the one read when this object was built.
 */
package com.elnorio.paizhaoshiwu.entity.params;

import android.content.Context;

import java.util.Map;

/**
 * 创建订单
 * JSON: {"packageName":"","version":"","token":"","userId":"","productId":""}
 */
public class CreateOrderParams extends LoginParams {

    private String mProductId;

    public CreateOrderParams(Context context, String productId) {
        super(context);
        mProductId = productId;
    }

    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> map = super.toMap();
        map.put("productId", mProductId);
        return map;
    }
}
