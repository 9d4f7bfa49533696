/*
 * Handles the submit action of RechargeView's coin amount field. On Send, Done or an Enter
 * key-down, it reads coinAmountInput and raises any amount below PayConfig.minPlatMoney to that
 * minimum with a toast. It then passes the resulting amount to OrderManager.updateAmount as
 * PLAT_MONEY, along with the view's context and handler.
 */
package com.welvaren.sdk.pay.dialog;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.welvaren.sdk.I18n;
import com.welvaren.sdk.pay.order.OrderManager;

class AmountEditorActionListener implements OnEditorActionListener {
	final RechargeView owner;

	AmountEditorActionListener(RechargeView owner) {
		this.owner = owner;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// An Enter key counts only on ACTION_DOWN, so its key-up does not repeat the update.
		if (actionId == EditorInfo.IME_ACTION_SEND ||
			actionId == EditorInfo.IME_ACTION_DONE ||
			event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN) {
			String strInput = owner.coinAmountInput.getText().toString();
			if (!("".equals(strInput)) && strInput != null || strInput.length() != 0) {
				try {
					// The minimum comes from the server (min_plat_money).
					if (Double.parseDouble(strInput) < Double.parseDouble(PayConfig.minPlatMoney)) {
						// Both sides are parsed as doubles. With the default minimum "99", an
						// input of "50" is raised to "99", while "99.0" is not below it and is
						// sent as typed.
						Toast.makeText(owner.context, I18n.translate("輸入金額不能小於，已自動調整") + PayConfig.minPlatMoney,
								Toast.LENGTH_SHORT).show();
						owner.coinAmountInput.setText(PayConfig.minPlatMoney);
						OrderManager.getInstance().updateAmount(owner.context, owner.handler, PayConfig.minPlatMoney, "PLAT_MONEY");
					} else {
						OrderManager.getInstance().updateAmount(owner.context, owner.handler, strInput, "PLAT_MONEY");
					}
				} catch (Exception e) {
					// Non-numeric input is set to the minimum, as an empty one is.
					e.printStackTrace();
					Toast.makeText(owner.context, I18n.translate("輸入金額不能小於，已自動調整") + PayConfig.minPlatMoney, Toast.LENGTH_SHORT).show();
					owner.coinAmountInput.setText(PayConfig.minPlatMoney);
					OrderManager.getInstance().updateAmount(owner.context, owner.handler, PayConfig.minPlatMoney, "PLAT_MONEY");
				}
			} else {
				Toast.makeText(owner.context, I18n.translate("輸入金額不能小於，已自動調整") + PayConfig.minPlatMoney, Toast.LENGTH_SHORT).show();
				owner.coinAmountInput.setText(PayConfig.minPlatMoney);
				OrderManager.getInstance().updateAmount(owner.context, owner.handler, PayConfig.minPlatMoney, "PLAT_MONEY");
			}
		}
		// Returning false leaves the event unconsumed, so the editor still runs its default
		// handling for the action.
		return false;
	}
}
