/*
 * Gson fills the nested result of a logoff request. A missing result leaves getResult null, and
 * inside it a missing day reads as 0.
 */
package com.elnorio.paizhaoshiwu.entity.bean;

/**
 * 申请注销账号
 * JSON: {"success":true,"result":{"applyTime":"yyyy-MM-dd HH:mm:ss","day":7}}
 */
public class LogoffBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * 申请时间
         */
        private String applyTime;
        /**
         * 几日内完成注销
         */
        private int day;

        public String getApplyTime() {
            return applyTime;
        }

        public int getDay() {
            return day;
        }
    }
}
