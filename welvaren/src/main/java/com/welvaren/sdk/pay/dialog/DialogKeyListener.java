package com.welvaren.sdk.pay.dialog;

import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.view.KeyEvent;

/**
 * Always returns false, so key events, Back included, go on to default handling. The action check
 * for ACTION_UP does nothing.
 */
class DialogKeyListener implements OnKeyListener {
  final PaymentDialog paymentDialog;

  DialogKeyListener(PaymentDialog dialog) {
    this.paymentDialog = dialog;
  }

  @Override
  public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
    }
    return false;
  }
}
