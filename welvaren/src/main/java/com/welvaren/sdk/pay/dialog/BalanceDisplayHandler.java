/*
 * Handler that writes balances into the recharge view's labels. Message what 0 and 1 each pick a
 * label, a missing label is skipped, and any other what value does nothing.
 */
package com.welvaren.sdk.pay.dialog;

import android.os.Handler;
import android.os.Message;

class BalanceDisplayHandler extends Handler {
  final RechargeView view;

  BalanceDisplayHandler(RechargeView rechargeView) {
    this.view = rechargeView;
  }

  @Override
  public void handleMessage(Message message) {
    switch(message.what) {
      case 0:
      {
        if (view.gemCountText != null) {
          // The gem label is obj's text with "Gem(s)" appended without a space, so obj 5 shows
          // "5Gem(s)".
          view.gemCountText.setText(message.obj.toString() + "Gem(s)");
        }
        break;
      }
      case 1:
      {
        if (view.coinCountText != null) {
          // what 1 ignores obj and reads the shared PayConfig.platMoney.
          view.coinCountText.setText(PayConfig.platMoney + " Coin(s)");
        }
        break;
      }
    }
  }
}
