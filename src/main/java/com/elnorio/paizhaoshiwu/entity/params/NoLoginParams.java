/*
 * Forms the base of the parameter chain. toMap starts a fresh HashMap with package name and
 * version, subclasses call super.toMap and add their keys, and toBody serializes whatever the
 * most-derived toMap returns as UTF-8 JSON. A new map per call means additions never leak into
 * later requests. Both values are read once, in the constructor.
 */
package com.elnorio.paizhaoshiwu.entity.params;

import android.content.Context;

import com.blankj.utilcode.util.AppUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 未登录也能请求的接口参数：包名和版本号。
 * JSON: {"packageName":"","version":""}
 */
public class NoLoginParams implements IBaseParams {

    private String mPackageName;
    private String mVersion;

    public NoLoginParams(Context context) {
        mPackageName = context.getPackageName();
        mVersion = AppUtils.getAppVersionName();
    }

    @Override
    public RequestBody toBody() {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                new Gson().toJson(toMap()));
    }

    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("packageName", mPackageName);
        map.put("version", mVersion);
        return map;
    }
}
