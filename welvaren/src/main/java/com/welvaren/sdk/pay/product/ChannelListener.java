package com.welvaren.sdk.pay.product;

import android.widget.Button;

/**
 * Receives the selected channel code and the button pressed in the top-up dialog.
 */
interface ChannelListener {
    void onPayOptionClick(int payType, Button button);
}
