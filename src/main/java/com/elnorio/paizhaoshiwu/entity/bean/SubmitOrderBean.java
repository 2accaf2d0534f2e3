/*
 * Gson fills success, errorMsg and the nested result. An omitted result leaves getResult null, so
 * check it before reading getPayInfo.
 */
package com.elnorio.paizhaoshiwu.entity.bean;

/**
 * 提交订单，payInfo 交给支付宝或微信 SDK（微信时 payInfo 本身是 JSON 字符串）。
 * JSON: {"success":true,"errorMsg":"","result":{"payInfo":""}}
 */
public class SubmitOrderBean {

    private boolean success;
    private String errorMsg;
    private ResultBean result;

    public boolean isSuccess() {
        return success;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String payInfo;

        public String getPayInfo() {
            return payInfo;
        }
    }
}
