/*
 * Gson reads only result, the new order id; other keys such as success are ignored.
 */
package com.elnorio.paizhaoshiwu.entity.bean;

/**
 * 创建订单，result 为订单号。
 * JSON: {"success":true,"result":"orderId"}
 */
public class CreateOrderBean {

    private String result;

    public String getResult() {
        return result;
    }
}
