/*
 * Version info sits two levels down, result then versionInfoVo, and Gson leaves either level null
 * when its key is missing. Callers must check both levels before reading a VersionInfoVoBean.
 * Inside it, strings default to null and forceUp to false, so a reply without forceUp reads as not
 * forced.
 */
package com.elnorio.paizhaoshiwu.entity.bean;

/**
 * 应用基础信息（版本更新）
 * JSON: {"success":true,"result":{"versionInfoVo":{"version":"1.0.0","content":"","linkUrl":"",
 * "forceUp":false}}}
 */
public class UpdateBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private VersionInfoVoBean versionInfoVo;

        public VersionInfoVoBean getVersionInfoVo() {
            return versionInfoVo;
        }
    }

    public static class VersionInfoVoBean {
        private String version;
        /**
         * 更新内容
         */
        private String content;
        /**
         * 下载地址
         */
        private String linkUrl;
        /**
         * 是否强制更新
         */
        private boolean forceUp;

        public String getVersion() {
            return version;
        }

        public String getContent() {
            return content;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public boolean isForceUp() {
            return forceUp;
        }
    }
}
