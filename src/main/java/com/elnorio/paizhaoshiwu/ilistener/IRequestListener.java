/*
 * Success passes a response string, while the second callback signals expiry and carries no data.
 */
package com.elnorio.paizhaoshiwu.ilistener;

public interface IRequestListener {
    public void onRequestSuccess(String json);
    public void onRequestExpired();
}
