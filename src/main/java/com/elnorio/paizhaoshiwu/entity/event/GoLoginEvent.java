/*
 * Holds no fields, so receivers can act only on its type.
 */
package com.elnorio.paizhaoshiwu.entity.event;

/**
 * @Description 过期登录跳转
 */
public class GoLoginEvent {

    public GoLoginEvent(){
    }
}
