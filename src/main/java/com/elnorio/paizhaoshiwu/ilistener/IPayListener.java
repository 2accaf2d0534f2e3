package com.elnorio.paizhaoshiwu.ilistener;

public interface IPayListener {
    /**
     * Receives only the order number as a string, with no amount or status.
     */
    void pay(String orderNo);
}
