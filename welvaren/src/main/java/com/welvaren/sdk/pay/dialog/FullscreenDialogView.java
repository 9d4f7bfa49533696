package com.welvaren.sdk.pay.dialog;

import android.content.Context;
import android.view.WindowManager;

/**
 * Recharge view tied to a PaymentDialog. When auto-dismiss is enabled, its window is stretched to
 * full screen.
 */
class FullscreenDialogView extends RechargeView {
    final PaymentDialog paymentDialog;

    FullscreenDialogView(PaymentDialog paramPayDlg, Context paramContext) {
        super(paramContext);
        paymentDialog = paramPayDlg;
    }

    @Override
    public void setAutoDismiss(boolean dismiss) {
        // No change is made when disabled or before the dialog exists.
        if (!dismiss || paymentDialog.dialog == null) {
            return;
        }
        WindowManager.LayoutParams localLayoutParams = paymentDialog.dialog.getWindow().getAttributes();
        // -1 is MATCH_PARENT, so the window fills the screen both ways.
        localLayoutParams.width = -1;
        localLayoutParams.height = -1;
        paymentDialog.dialog.getWindow().setAttributes(localLayoutParams);
    }
}
