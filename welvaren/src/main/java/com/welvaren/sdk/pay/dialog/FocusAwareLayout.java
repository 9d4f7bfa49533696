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
		// Auto-dismiss follows window focus: it is enabled while the window has focus and off when
		// it loses it.
		owner.setAutoDismiss(hasWindowFocus);
	}
}
