package com.elnorio.paizhaoshiwu.ilistener;

public interface IPayListener {
    /**
     * Receives the chosen pay channel, "ALIPAY" or "WECHAT_PAY".
     */
    void pay(String payChannel);
}
