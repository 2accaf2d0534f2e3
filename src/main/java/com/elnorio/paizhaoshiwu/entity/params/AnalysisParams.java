/*
 * Unlike the other parameter classes, this carries only the image, with no package name, version
 * or login fields. toBody runs toMap through a new Gson and sends the output as a UTF-8 JSON body,
 * even though the field is described as a form field.
 */
package com.elnorio.paizhaoshiwu.entity.params;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 图像识别参数：图片的 base64 字符串，以表单 image 字段提交。
 * JSON / 表单: {"image":"base64"}
 */
public class AnalysisParams implements IBaseParams {

    private String mImage;

    public AnalysisParams(String image) {
        mImage = image;
    }

    @Override
    public RequestBody toBody() {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                new Gson().toJson(toMap()));
    }

    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("image", mImage);
        return map;
    }
}
