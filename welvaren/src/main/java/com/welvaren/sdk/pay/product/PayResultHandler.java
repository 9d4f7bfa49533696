package com.welvaren.sdk.pay.product;

import android.os.Handler;
import android.os.Message;

/**
 * Shows OrderManager results in the coin section: what 0 carries the converted amount in obj,
 * what 1 means TopUpConfig.coinBalance was refreshed.
 */
class PayResultHandler extends Handler {
    final TopUpDialog host;

    PayResultHandler(TopUpDialog host) {
        this.host = host;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0 && host.gemLabel != null) {
            boolean codapay = host.selectedChannel == 18 || host.selectedChannel == 21;
            // Channels 18 and 21 are the codapay buttons in PayTypeClickListener, so their
            // converted amount is labelled in Game Credits rather than Gems.
            host.gemLabel.setText(msg.obj.toString() + (codapay ? " Game Credit(s)" : " Gem(s)"));
        } else if (msg.what == 1 && host.coinLabel != null) {
            host.coinLabel.setText(TopUpConfig.coinBalance + " Coin(s)");
        }
    }
}
