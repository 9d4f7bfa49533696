/*
 * Sets up and shows the top-up dialog for one purchase. The constructor keeps the trade info,
 * client credentials and purchase listener on this controller, where PayOptionClickListener and
 * PayHandler can reach them. It then hosts the TopUpDialog's root layout as the dialog's content.
 * show only displays the dialog that the constructor built.
 */
package com.welvaren.sdk.pay.product;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.WindowManager;

import com.welvaren.net.SsjjPurchaseCallBackListener;
import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.sdk.base.ui.DialogFactory;
import com.welvaren.sdk.base.ui.UiUtil;

/**
 * Owns the region-6 top-up dialog: builds TopUpDialog in a non-cancelable dialog and routes its
 * clicks to PayOptionClickListener. Closing the dialog reaches the caller's dismiss listener.
 */
public class PayController {
    Context context;
    TopUpDialog topUpDialog;
    Dialog dialog;
    WelvarenTradeInfo payInfo;
    String clientId;
    String clientKey;
    /**
     * A field initializer, so the handler already exists, holding this controller, before the
     * constructor body sets any other field.
     */
    Handler handler = new PayHandler(this);
    SsjjPurchaseCallBackListener payListener;

    public PayController(Activity activity, String clientId, String clientKey, WelvarenTradeInfo payInfo,
                         SsjjPurchaseCallBackListener payListener, DialogInterface.OnDismissListener dismissListener) {
        this.context = activity;
        this.clientId = clientId;
        this.clientKey = clientKey;
        this.payInfo = payInfo;
        this.payListener = payListener;
        // UiUtil must be ready before TopUpDialog loads its drawables.
        UiUtil.init(activity);
        dialog = DialogFactory.create(activity);
        dialog.setCancelable(false);
        dialog.setOnDismissListener(dismissListener);
        // An anonymous subclass, so the window-focus hook can resize this controller's dialog.
        topUpDialog = new TopUpDialog(activity) {
            @Override
            public void updateWindowFocus(boolean hasFocus) {
                // Ignores focus loss and does nothing until the dialog exists. On gaining focus,
                // it stretches the window to fill the screen in both directions.
                if (!hasFocus || dialog == null) {
                    return;
                }
                WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = WindowManager.LayoutParams.MATCH_PARENT;
                dialog.getWindow().setAttributes(params);
            }
        };
        topUpDialog.setChannelListener(new PayOptionClickListener(this));
        dialog.setContentView(topUpDialog.rootLayout);
    }

    public void show() {
        dialog.show();
    }
}
