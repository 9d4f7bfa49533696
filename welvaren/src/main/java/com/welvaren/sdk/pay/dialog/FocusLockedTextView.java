/*
 * A TextView that always reports itself focused and drops focus-change callbacks without calling
 * super, so it acts focused whatever the real focus is.
 */
package com.welvaren.sdk.pay.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.widget.TextView;

class FocusLockedTextView extends TextView {
	final RechargeView owner;

	FocusLockedTextView(RechargeView owner, Context context) {
		super(context);
		this.owner = owner;
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {

	}

	@Override
	public boolean isFocused() {
		return true;
	}
}
