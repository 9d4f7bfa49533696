/*
 * Handler that deducts a paid coin amount from the shared PayConfig.platMoney balance and shows
 * the new balance in the dialog's coin label. PaymentDialog owns one and passes it to the coin
 * payment as its result handler.
 */
package com.welvaren.sdk.pay.dialog;

import android.os.Handler;
import android.os.Message;

import com.welvaren.sdk.base.util.MathUtil;

class CoinUpdateHandler extends Handler
{
  final PaymentDialog paymentDialog;

  CoinUpdateHandler(PaymentDialog dialog)
  {
    this.paymentDialog = dialog;
  }

  @Override
  public void handleMessage(Message msg)
  {
    // Exceptions are swallowed; one thrown by subtract leaves both the balance and the label
    // unchanged.
    try
    {
      if (msg.what == 0) {
        // The deduction only happens while the coin label exists, so without the label the shared
        // balance is not reduced.
        if (paymentDialog.view.coinCountText != null) {
          double balance = MathUtil.subtract(PayConfig.platMoney, msg.obj.toString());
          // Example: a balance of "100" and obj "30" give 70.0, stored as the string "70.0" that
          // later subtractions read.
          PayConfig.platMoney = String.valueOf(balance);
          paymentDialog.view.coinCountText.setText(String.valueOf(balance) + " Coin(s)");
        }
      }
      return;
    }
    catch(Exception e)
    {

    }
  }
}
