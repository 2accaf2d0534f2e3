/*
 * Success passes a response string, while failure passes no reason or error.
 */
package com.elnorio.paizhaoshiwu.ilistener;

public interface IRequest2Listener {
    public void onRequestSuccess(String json);
    public void onRequestFailed();
}
