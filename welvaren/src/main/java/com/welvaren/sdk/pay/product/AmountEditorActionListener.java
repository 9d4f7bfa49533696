/*
 * Handles the submit action of the top-up dialog's amount field. On Send, Done or an Enter key
 * press it reads host.coinInput, compares it with host.amountText as the minimum, and passes the
 * chosen amount to OrderManager.updateAmount with the host's context, handler and currency. Empty,
 * below-minimum or unparsable input is first replaced in the field by the minimum, so the field
 * and the amount sent to updateAmount always match.
 */
package com.welvaren.sdk.pay.product;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import com.welvaren.sdk.I18n;
import com.welvaren.sdk.pay.order.OrderManager;

class AmountEditorActionListener implements TextView.OnEditorActionListener {

    final TopUpDialog host;
    /**
     * Only the value 16 changes behaviour, by adding a toast when the field is empty.
     */
    final int payType;

    AmountEditorActionListener(TopUpDialog host, int payType) {
        this.host = host;
        this.payType = payType;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // event is null for IME actions, so it is checked before use; Enter counts only on
        // ACTION_DOWN so one key press does not fire twice.
        if (actionId == EditorInfo.IME_ACTION_SEND
                || actionId == EditorInfo.IME_ACTION_DONE
                || ((event != null)
                && (KeyEvent.KEYCODE_ENTER == event.getKeyCode())
                && (KeyEvent.ACTION_DOWN == event.getAction()))) {
            String coin = host.coinInput.getText().toString();
            if ("".equals(coin) || coin == null || coin.length() == 0) {
                if (payType == 16) {
                    Toast.makeText(host.context, I18n.translate("Recharge Amount  is " + host.amountText + " per time at least."), Toast.LENGTH_SHORT).show();
                    host.coinInput.setText(host.amountText);
                    OrderManager.getInstance().updateAmount(host.context, host.handler, host.amountText, host.currency);
                } else {
                    host.coinInput.setText(host.amountText);
                    OrderManager.getInstance().updateAmount(host.context, host.handler, host.amountText, host.currency);
                }
            } else {
                try {
                    // An amount below the minimum, or one that does not parse, is raised to the
                    // minimum. For example, 3 with a minimum of 5 becomes 5.
                    if (Double.parseDouble(coin) < Double.parseDouble(host.amountText)) {
                        Toast.makeText(host.context, I18n.translate("Recharge Amount  is " + host.amountText + " per time at least."), Toast.LENGTH_SHORT).show();
                        host.coinInput.setText(host.amountText);
                        OrderManager.getInstance().updateAmount(host.context, host.handler, host.amountText, host.currency);
                    } else {
                        // A valid amount is passed as the typed text, not as the parsed double.
                        OrderManager.getInstance().updateAmount(host.context, host.handler, coin, host.currency);
                    }
                } catch (Exception e) {
                    // Reached when either string fails to parse; the field is still reset to
                    // host.amountText.
                    e.printStackTrace();
                    Toast.makeText(host.context, I18n.translate("Recharge Amount  is " + host.amountText + " per time at least."), Toast.LENGTH_SHORT).show();
                    host.coinInput.setText(host.amountText);
                    OrderManager.getInstance().updateAmount(host.context, host.handler, host.amountText, host.currency);
                }
            }
        }
        // Returning false leaves the action unconsumed, so the framework's default handling still
        // runs.
        return false;
    }

}
