/*
 * Forwards the dialog's dismiss event to PaymentDialog, which passes it on to the listener set
 * through setOnDismissListener, if there is one.
 */
package com.welvaren.sdk.pay.dialog;

import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;

class DialogDismissListener implements OnDismissListener {
  final PaymentDialog paymentDialog;

  DialogDismissListener(PaymentDialog dialog) {
    this.paymentDialog = dialog;
  }

  @Override
  public void onDismiss(DialogInterface dialogInterface) {
    paymentDialog.notifyDismiss();
  }
}
