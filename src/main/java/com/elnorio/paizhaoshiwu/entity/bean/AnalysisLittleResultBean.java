/*
 * One ResultBean serves landmark, wine and currency replies alike. Gson sets only the fields whose
 * keys the reply carries, so for a wine result landmark and the currency fields stay null. Callers
 * must know which kind they asked for before trusting a getter.
 */
package com.elnorio.paizhaoshiwu.entity.bean;

/**
 * 识别结果（单条）：地标、红酒、货币，均返回一个 result 对象。
 * JSON: {"log_id":1,"result":{"landmark":""}}
 * 红酒 {"result":{"wineNameCn":"","wineNameEn":"","countryCn":"","description":"","hasdetail":1}}
 * 货币 {"result":{"currencyName":"","currencyDenomination":"","year":"","hasdetail":1}}
 */
public class AnalysisLittleResultBean {

    private long log_id;
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * Fields absent from the reply keep Java defaults: null for strings and 0 for hasdetail. A
     * reply that omits hasdetail therefore reads the same as one saying there is no detail.
     */
    public static class ResultBean {
        /**
         * 地标名称
         */
        private String landmark;
        private String wineNameCn;
        private String wineNameEn;
        private String countryCn;
        private String description;
        /**
         * 1 表示有详细信息，0 表示没有
         */
        private int hasdetail;
        private String currencyName;
        private String currencyDenomination;
        private String year;

        public String getLandmark() {
            return landmark;
        }

        public String getWineNameCn() {
            return wineNameCn;
        }

        public String getWineNameEn() {
            return wineNameEn;
        }

        public String getCountryCn() {
            return countryCn;
        }

        public String getDescription() {
            return description;
        }

        public int getHasdetail() {
            return hasdetail;
        }

        public String getCurrencyName() {
            return currencyName;
        }

        public String getCurrencyDenomination() {
            return currencyDenomination;
        }

        public String getYear() {
            return year;
        }
    }
}
