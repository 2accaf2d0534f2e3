/*
 * Both keys go into every map, so keeping an item unchanged means passing an empty string for it
 * rather than leaving it out. The token and user id come from LoginParams at construction.
 */
package com.elnorio.paizhaoshiwu.entity.params;

import android.content.Context;

import java.util.Map;

/**
 * 修改账户信息：头像地址和昵称，空字符串表示不修改该项。
 * JSON: {"packageName":"","version":"","token":"","userId":"","headImg":"","nickname":""}
 */
public class EditMsgParams extends LoginParams {

    private String mHeadImg;
    private String mNickname;

    public EditMsgParams(Context context, String headImg, String nickname) {
        super(context);
        mHeadImg = headImg;
        mNickname = nickname;
    }

    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> map = super.toMap();
        map.put("headImg", mHeadImg);
        map.put("nickname", mNickname);
        return map;
    }
}
