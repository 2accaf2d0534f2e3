/*
 * Gson turns the result array into one ResultBean per offered channel, in server order. An absent
 * result leaves the list null rather than empty.
 */
package com.elnorio.paizhaoshiwu.entity.bean;

import java.util.List;

/**
 * 支付渠道
 * JSON: {"success":true,"result":[{"type":"ALIPAY"},{"type":"WECHAT_PAY"}]}
 */
public class PayMethodBean {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * ALIPAY 或 WECHAT_PAY
         */
        private String type;

        public String getType() {
            return type;
        }
    }
}
