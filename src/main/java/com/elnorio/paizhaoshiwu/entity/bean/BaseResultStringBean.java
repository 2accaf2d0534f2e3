/*
 * Gson reads only the string result; the success key has no matching field and is ignored during
 * parsing.
 */
package com.elnorio.paizhaoshiwu.entity.bean;

/**
 * result 为字符串的返回，如上传文件后得到的文件地址。
 * JSON: {"success":true,"result":"..."}
 */
public class BaseResultStringBean {

    private String result;

    public String getResult() {
        return result;
    }
}
