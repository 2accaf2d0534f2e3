/*
 * Holds no fields, so receivers can act only on its type.
 */
package com.elnorio.paizhaoshiwu.entity.event;

/**
 * @Description eventbus
 */
public class LoginStatusEvent {

    public LoginStatusEvent(){
    }
}
