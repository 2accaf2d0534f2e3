/*
 * Holds no fields, so receivers can act only on its type.
 */
package com.elnorio.paizhaoshiwu.entity.event;

public class ThemeEvent {

    public ThemeEvent(){
    }
}
