/*
 * Applies message 0 to the shown coin balance. The message object's text is subtracted from
 * TopUpConfig.coinBalance, and the result is stored back and shown on the dialog's coin label;
 * other messages are ignored.
 */
package com.welvaren.sdk.pay.product;

import android.os.Handler;
import android.os.Message;

import com.welvaren.sdk.base.util.MathUtil;

class PayHandler extends Handler {

    final PayController host;

    PayHandler(PayController host) {
        this.host = host;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 0) return;
        try {
            if (host.topUpDialog.coinLabel != null) {
                double coin = MathUtil.subtract(TopUpConfig.coinBalance, msg.obj.toString());
                TopUpConfig.coinBalance = String.valueOf(coin);
                // For example, balance "100" and object 30 show "70.0 Coin(s)", because
                // String.valueOf on a double keeps the decimal.
                host.topUpDialog.coinLabel.setText(String.valueOf(coin) + " Coin(s)");
            }
        } catch (Exception e) {
        }
    }
}
