/*
 * A FrameLayout that, after the framework handles a window focus change, passes the new state to
 * RechargeView.updateWindowFocus.
 */
package com.welvaren.sdk.pay.dialog;

import android.content.Context;
import android.widget.FrameLayout;

class FocusAwareLayout extends FrameLayout {
	final RechargeView owner;

	FocusAwareLayout(RechargeView owner, Context context) {
		super(context);
		this.owner = owner;
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		owner.updateWindowFocus(hasWindowFocus);
	}
}
