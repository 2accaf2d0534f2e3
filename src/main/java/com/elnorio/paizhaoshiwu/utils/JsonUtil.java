/*
 * One Gson instance is reused for every parse. Keys with no matching field are ignored, and fields
 * missing from the JSON keep their defaults.
 */
package com.elnorio.paizhaoshiwu.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * Json 解析
 */
public class JsonUtil {

    private static final Gson sGson = new Gson();

    /**
     * 把 json 字符串解析成 clazz 对象。json 为空或格式不对时返回 null。
     */
    public static <T> T parse(String json, Class<T> clazz) {
        try {
            return sGson.fromJson(json, clazz);
        } catch (JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }
}
