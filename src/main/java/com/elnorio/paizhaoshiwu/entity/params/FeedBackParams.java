/*
 * toMap runs a chain: NoLoginParams creates the map with package and version, LoginParams adds
 * token and userId, and this class then adds content and type to the same map before returning it.
 */
package com.elnorio.paizhaoshiwu.entity.params;

import android.content.Context;

import java.util.Map;

/**
 * 意见反馈：内容和反馈类型（DataServer.getTypes() 的值）。
 * JSON: {"packageName":"","version":"","token":"","userId":"","content":"","type":""}
 */
public class FeedBackParams extends LoginParams {

    private String mContent;
    private String mType;

    public FeedBackParams(Context context, String content, String type) {
        super(context);
        mContent = content;
        mType = type;
    }

    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> map = super.toMap();
        map.put("content", mContent);
        map.put("type", mType);
        return map;
    }
}
