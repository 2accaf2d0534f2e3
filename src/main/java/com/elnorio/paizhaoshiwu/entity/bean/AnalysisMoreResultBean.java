/*
 * Gson fills the multi-candidate reply for plant, animal, car, produce and logo recognition, with
 * one ResultBean per array element in the server's order. Keys a given kind does not send keep
 * their defaults, so year is null outside car results, and a logo candidate may carry its
 * confidence in probability while score stays 0.0.
 */
package com.elnorio.paizhaoshiwu.entity.bean;

import java.util.List;

/**
 * 识别结果（多条）：植物、动物、汽车、果蔬、品牌logo，均返回 result 数组。
 * JSON: {"log_id":1,"result":[{"name":"","score":0.9,"year":"","probability":0.9,
 * "baike_info":{"baike_url":"","image_url":"","description":""}}]}
 */
public class AnalysisMoreResultBean {

    private long log_id;
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String name;
        /**
         * 置信度，0~1
         */
        private double score;
        /**
         * 汽车识别的年份
         */
        private String year;
        /**
         * 品牌logo识别的置信度，0~1
         */
        private double probability;
        /**
         * Null when the reply has no encyclopedia entry for this candidate, so check it before
         * calling getImage_url or getDescription.
         */
        private BaikeInfoBean baike_info;

        public String getName() {
            return name;
        }

        public double getScore() {
            return score;
        }

        public String getYear() {
            return year;
        }

        public double getProbability() {
            return probability;
        }

        public BaikeInfoBean getBaike_info() {
            return baike_info;
        }
    }

    /**
     * 百科信息
     */
    public static class BaikeInfoBean {
        private String baike_url;
        private String image_url;
        private String description;

        public String getImage_url() {
            return image_url;
        }

        public String getDescription() {
            return description;
        }
    }
}
