/*
 * Single no-argument callback, sure, with nothing passed or returned.
 */
package com.elnorio.paizhaoshiwu.ilistener;

public interface IDialogListener {
    public void sure();
}
