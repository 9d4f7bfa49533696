package com.welvaren.sdk.pay.dialog;

import android.widget.Button;

/**
 * Carries a click from the recharge view to the payment starter: the selected tab and the button.
 */
interface PayCallback {
	/**
	 * tab is the number set by PayMethodClickListener; button tells which control was clicked.
	 */
	void onPayMethodSelected(int tab, Button button);
}
