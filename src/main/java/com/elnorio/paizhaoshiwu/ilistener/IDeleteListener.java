/*
 * Single no-argument callback, deleteSuccess, with no failure counterpart.
 */
package com.elnorio.paizhaoshiwu.ilistener;

public interface IDeleteListener {
    void deleteSuccess();
}
