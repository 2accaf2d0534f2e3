/*
 * Four independent no-argument callbacks, one per choice, none returning a value.
 */
package com.elnorio.paizhaoshiwu.ilistener;

public interface IProxyListener {
    public void clickPublic();
    public void clickSure();
    public void clickProxy();
    public void clickCancel();
}
