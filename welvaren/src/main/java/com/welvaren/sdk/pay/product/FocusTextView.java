/*
 * Text view tied to a TopUpDialog whose focus state is fixed instead of following user input.
 */
package com.welvaren.sdk.pay.product;

import android.content.Context;
import android.graphics.Rect;
import android.widget.TextView;

// Always reports itself as focused and ignores focus changes.
class FocusTextView extends TextView {

    final TopUpDialog host;

    FocusTextView(TopUpDialog host, Context context) {
        super(context);
        this.host = host;
    }

    @Override
    public boolean isFocused() {
        return true;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction,
                                  Rect previouslyFocusedRect) {
    }
}
