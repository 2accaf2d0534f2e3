/*
 * Models the account response from the server, keeping only the result object, with private
 * fields, getters and no setters. The success flag in the JSON sample has no field here, so it is
 * not kept.
 */
package com.elnorio.paizhaoshiwu.entity.bean;

/**
 * 账户信息
 * JSON: {"success":true,"result":{"dataId":"","nickname":"","headImg":"","mobile":"","type":"NORMAL",
 * "vipExpireTime":"","applyCancelTime":""}}
 */
public class AccountInfoBean {

    /**
     * Stays null unless it is filled, so getResult can return null.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * Static nested, so it can be created without an outer AccountInfoBean.
     */
    public static class ResultBean {
        private String dataId;
        private String nickname;
        /**
         * 头像地址
         */
        private String headImg;
        private String mobile;
        /**
         * NORMAL: 没充过钱, FOREVER_VIP: 永久会员, VIP: 有期限的会员
         */
        private String type;
        /**
         * 会员到期时间，yyyy-MM-dd HH:mm:ss
         */
        private String vipExpireTime;
        /**
         * 申请注销的时间，未申请时为空
         */
        private String applyCancelTime;

        public String getDataId() {
            return dataId;
        }

        public String getNickname() {
            return nickname;
        }

        public String getHeadImg() {
            return headImg;
        }

        public String getMobile() {
            return mobile;
        }

        public String getType() {
            return type;
        }

        public String getVipExpireTime() {
            return vipExpireTime;
        }

        public String getApplyCancelTime() {
            return applyCancelTime;
        }
    }
}
