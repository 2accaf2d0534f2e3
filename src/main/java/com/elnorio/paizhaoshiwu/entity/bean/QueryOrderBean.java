/*
 * Two separate checks apply: success says whether the query request itself went through, while
 * only result.resultCode tells whether the order is paid. result is null when the reply omits it.
 */
package com.elnorio.paizhaoshiwu.entity.bean;

/**
 * 查询订单支付结果，resultCode 为 SUCCESS 时表示已支付。
 * JSON: {"success":true,"result":{"resultCode":"NOTPAY","resultMsg":"未支付"}}
 */
public class QueryOrderBean {

    private boolean success;
    private ResultBean result;

    public boolean isSuccess() {
        return success;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String resultCode;
        private String resultMsg;

        public String getResultCode() {
            return resultCode;
        }

        public String getResultMsg() {
            return resultMsg;
        }
    }
}
