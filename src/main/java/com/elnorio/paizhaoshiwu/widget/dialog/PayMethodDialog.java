/*
 * A payment-channel picker. The mode hides the row for an unavailable channel and preselects one.
 * Tapping a row moves the selection through select(), and the pay button dismisses the dialog and
 * passes the current channel string to IPayListener. Closing does not call the listener.
 */
package com.elnorio.paizhaoshiwu.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnorio.paizhaoshiwu.R;
import com.elnorio.paizhaoshiwu.ilistener.IPayListener;

/**
 * 选择支付方式。mode 由渠道列表决定：0 只有支付宝，1 只有微信，3 两者都有（默认选支付宝）。
 * 点“立即支付”把选中的渠道（"ALIPAY" 或 "WECHAT_PAY"）交给 IPayListener。
 */
public class PayMethodDialog extends Dialog implements View.OnClickListener {

    /**
     * These strings are exactly what pay() receives, so they must match the channel values the
     * order request expects.
     */
    private static final String ALIPAY = "ALIPAY";
    private static final String WECHAT_PAY = "WECHAT_PAY";

    private ImageView mImgAlipay;
    private ImageView mImgWechat;
    private IPayListener mListener;
    /**
     * Always set by the constructor, so it is never null by the time pay is tapped.
     */
    private String mPayChannel;

    public PayMethodDialog(Context context, int mode, String price, IPayListener listener) {
        super(context, R.style.style_common_dialog);
        mListener = listener;
        setContentView(R.layout.dialog_pay_method);
        ((TextView) findViewById(R.id.tv_price)).setText("¥" + price);
        // These ImageView fields are assigned before the mode branch below, because select() reads
        // them.
        mImgAlipay = findViewById(R.id.img_alipay);
        mImgWechat = findViewById(R.id.img_wechat);
        View rlAlipay = findViewById(R.id.rl_alipay);
        View rlWechat = findViewById(R.id.rl_wechat);
        rlAlipay.setOnClickListener(this);
        rlWechat.setOnClickListener(this);
        findViewById(R.id.tv_pay).setOnClickListener(this);
        findViewById(R.id.tv_close).setOnClickListener(this);

        if (mode == 1) {
            rlAlipay.setVisibility(View.GONE);
            select(WECHAT_PAY);
        } else if (mode == 3) {
            select(ALIPAY);
        } else {
            rlWechat.setVisibility(View.GONE);
            select(ALIPAY);
        }
    }

    private void select(String payChannel) {
        mPayChannel = payChannel;
        // Exactly one of the two icons is marked selected, and the icon's selected state drives
        // its checked look.
        mImgAlipay.setSelected(ALIPAY.equals(payChannel));
        mImgWechat.setSelected(WECHAT_PAY.equals(payChannel));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_alipay) {
            select(ALIPAY);
        } else if (id == R.id.rl_wechat) {
            select(WECHAT_PAY);
        } else if (id == R.id.tv_pay) {
            // The dialog closes before the callback, so the listener can start the payment flow
            // right away.
            dismiss();
            mListener.pay(mPayChannel);
        } else if (id == R.id.tv_close) {
            dismiss();
        }
    }
}
