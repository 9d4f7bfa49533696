/*
 * Caps RechargeView's amount field at 10000 by deleting its last character while the parsed text
 * exceeds that. Each deletion re-enters this watcher, so "123456" ends as "1234", and empty or
 * non-numeric text is left alone.
 */
package com.welvaren.sdk.pay.dialog;

import android.text.Editable;
import android.text.TextWatcher;

class AmountWatcher implements TextWatcher {
	final RechargeView owner;

	AmountWatcher(RechargeView owner) {
		this.owner = owner;
	}

	@Override
	public void afterTextChanged(Editable s) {
		try {
			// 当输入金额大于10000时,删除最后一个字母
			if (Double.parseDouble(s.toString()) > 10000) {
				s.delete(s.toString().length() - 1, s.toString().length());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}
}
