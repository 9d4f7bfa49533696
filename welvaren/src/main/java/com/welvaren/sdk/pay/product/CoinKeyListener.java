package com.welvaren.sdk.pay.product;

import android.text.InputType;
import android.text.method.NumberKeyListener;

/**
 * Lets only digits into the amount field of the coin and codapay sections.
 */
class CoinKeyListener extends NumberKeyListener {
    final TopUpDialog host;

    CoinKeyListener(TopUpDialog host) {
        this.host = host;
    }

    @Override
    protected char[] getAcceptedChars() {
        return new char[] {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};
    }

    @Override
    public int getInputType() {
        return InputType.TYPE_CLASS_NUMBER;
    }
}
