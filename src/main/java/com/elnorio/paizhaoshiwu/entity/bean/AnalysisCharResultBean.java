/*
 * Gson fills these fields by exact name from the text-recognition reply, so a renamed field
 * silently stays null; each recognized line becomes one WordsResultBean, in array order.
 */
package com.elnorio.paizhaoshiwu.entity.bean;

import java.util.List;

/**
 * 拍照取字（文字识别）结果。
 * JSON: {"log_id":1,"words_result_num":2,"words_result":[{"words":""},{"words":""}]}
 */
public class AnalysisCharResultBean {

    private long log_id;
    private int words_result_num;
    private List<WordsResultBean> words_result;

    public List<WordsResultBean> getWords_result() {
        return words_result;
    }

    public static class WordsResultBean {
        /**
         * 识别出的一行文字
         */
        private String words;

        public String getWords() {
            return words;
        }
    }
}
