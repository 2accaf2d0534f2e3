/*
 * A Gson-filled holder for the WeChat Pay order parameters. It has only getters, and WXPay copies
 * each value into a PayReq.
 */
package com.elnorio.paizhaoshiwu.wxpay;

import com.google.gson.annotations.SerializedName;

/**
 * 微信 App 支付参数，由下单接口 payInfo 里的 JSON 解析而来，字段名与微信统一下单返回给 App 的参数一致。
 */
public class WXPayInfo {
    /**
     * Gson fills these private fields by matching JSON keys to field names, so the lowercase names
     * must stay as they are.
     */
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    /**
     * JSON 里叫 "package"，是 Java 关键字，所以换个字段名
     */
    @SerializedName("package")
    private String packageValue;
    private String sign;

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getSign() {
        return sign;
    }
}
