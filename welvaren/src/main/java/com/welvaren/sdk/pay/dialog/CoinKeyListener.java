package com.welvaren.sdk.pay.dialog;

import android.text.InputType;
import android.text.method.NumberKeyListener;

/**
 * Lets only digits into the coin amount field.
 */
class CoinKeyListener extends NumberKeyListener {
	final RechargeView owner;

	CoinKeyListener(RechargeView owner) {
		this.owner = owner;
	}

	@Override
	protected char[] getAcceptedChars() {
		// No point or minus sign is accepted, so typed amounts are whole non-negative numbers.
		return new char[] {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};
	}

	@Override
	public int getInputType() {
		return InputType.TYPE_CLASS_NUMBER;
	}
}
