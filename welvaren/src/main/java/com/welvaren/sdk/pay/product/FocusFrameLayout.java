/*
 * Frame layout that first runs the normal window-focus handling, then passes each window focus
 * change to its TopUpDialog through updateWindowFocus.
 */
package com.welvaren.sdk.pay.product;

import android.content.Context;
import android.widget.FrameLayout;

class FocusFrameLayout extends FrameLayout {

    final TopUpDialog host;

    FocusFrameLayout(TopUpDialog host, Context context) {
        super(context);
        this.host = host;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        host.updateWindowFocus(hasFocus);
    }
}
