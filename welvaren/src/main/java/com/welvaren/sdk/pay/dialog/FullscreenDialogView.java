package com.welvaren.sdk.pay.dialog;

import android.content.Context;
import android.view.WindowManager;

/**
 * Recharge view tied to a PaymentDialog. While its window has focus, the window is stretched to
 * full screen.
 */
class FullscreenDialogView extends RechargeView {
    final PaymentDialog paymentDialog;

    FullscreenDialogView(PaymentDialog dialog, Context context) {
        super(context);
        paymentDialog = dialog;
    }

    @Override
    public void updateWindowFocus(boolean hasFocus) {
        // No change is made without focus or before the dialog exists.
        if (!hasFocus || paymentDialog.dialog == null) {
            return;
        }
        WindowManager.LayoutParams params = paymentDialog.dialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        paymentDialog.dialog.getWindow().setAttributes(params);
    }
}
