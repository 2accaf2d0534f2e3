/*
 * Gson makes one ResultBean per product, in server order. discountPrice stays a double in yuan,
 * for example 18.8, and reads 0.0 when the key is missing.
 */
package com.elnorio.paizhaoshiwu.entity.bean;

import java.util.List;

/**
 * 商品列表
 * JSON: {"success":true,"result":[{"productId":"","discountPrice":18.8}]}
 */
public class ProductListBean {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String productId;
        /**
         * 折扣价，元
         */
        private double discountPrice;

        public String getProductId() {
            return productId;
        }

        public double getDiscountPrice() {
            return discountPrice;
        }
    }
}
