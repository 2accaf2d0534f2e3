/*
 * Single callback, onDeblockingClick, that passes the implementer an int position.
 */
package com.elnorio.paizhaoshiwu.ilistener;

public interface IDeblockingListener {
    void onDeblockingClick(int position);
}
