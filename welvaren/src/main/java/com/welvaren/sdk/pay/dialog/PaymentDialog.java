/*
 * Builds the payment dialog and holds the state its listeners share. The constructor initialises
 * UiUtil, creates a non-cancelable dialog with dismiss and key listeners, then builds a
 * full-screen recharge view wired to a PaymentActionListener and sets it as the content. Clicks go
 * from the view to that listener, which reads this object's package-private fields to start a
 * payment. Callers set the client id, the key and an optional dismiss listener, then call
 * setTradeInfo, which shows the dialog.
 */
package com.welvaren.sdk.pay.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface.OnDismissListener;
import android.os.Handler;
import android.view.View;

import com.welvaren.net.SsjjPurchaseCallBackListener;
import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.sdk.base.ui.DialogFactory;
import com.welvaren.sdk.base.ui.UiUtil;

/**
 * Wraps a non-cancelable dialog holding the recharge view. Trade info, client id and client key must
 * be set before any method is chosen, because the payment calls read them directly.
 */
public class PaymentDialog
{

    /**
     * Field initialisers run before the constructor body, so this listener and the handler exist
     * before initView hands the listener to the view.
     */
    private PayCallback                    actionListener             = new PaymentActionListener(
                                                                              this);
    Context                                context;
    String                                 clientId                   = null;
    String                                 clientKey                  = null;
    RechargeView   view;
    Dialog                                 dialog                     = null;
    /**
     * The no-argument Handler constructor binds to the current thread's looper, so PaymentDialog
     * must be built on a thread that has one, such as the main thread.
     */
    Handler                                handler                    = new CoinUpdateHandler(this);
    WelvarenTradeInfo                               tradeInfo;
    private OnDismissListener              dismissListener            = null;
    SsjjPurchaseCallBackListener           callback;

    public PaymentDialog(Context context,boolean showPayMethods,SsjjPurchaseCallBackListener callback)
    {
        this.context = context;
        this.callback = callback;
        UiUtil.init(context);
        // initDialog must come before initView, which sets the view as the dialog's content.
        initDialog(context);
        initView(context,showPayMethods);
    }

    private void initDialog(Context context)
    {
        dialog = DialogFactory.create(context);
        // Not cancelable, so Back and touches outside do not close the dialog; the close button's
        // explicit cancel() still does.
        dialog.setCancelable(false);
        dialog.setOnDismissListener(new DialogDismissListener(this));
        dialog.setOnKeyListener(new DialogKeyListener(this));
    }

    private void initView(Context context,boolean showPayMethods)
    {
        view = new FullscreenDialogView(this,context);
        view.setCallback(actionListener);
        // With showPayMethods true, per-method visibility comes from PayConfig. With false, every
        // method button is hidden.
        if (showPayMethods) {
            showPayButtons();
        } else {
            hideAllPayButtons();
        }
        // The content is set here, but the dialog is only shown once setTradeInfo is called.
        dialog.setContentView(view.root);
    }

    private void hideAllPayButtons()
    {
        view.googleButton.setVisibility(View.GONE);
        view.call12Button.setVisibility(View.GONE);
        view.dtacButton.setVisibility(View.GONE);
        view.trueMoneyButton.setVisibility(View.GONE);
        view.molPointsButton.setVisibility(View.GONE);
        view.linePayButton.setVisibility(View.GONE);
        view.mPayButton.setVisibility(View.GONE);
        view.trueWalletButton.setVisibility(View.GONE);
        view.easy2PayButton.setVisibility(View.GONE);
        view.newEasy2PayButton.setVisibility(View.GONE);
        view.coinButton.setVisibility(View.GONE);
    }

    private void showPayButtons()
    {
        // googleButton stays hidden even when methods are shown, whatever PayConfig says.
        view.googleButton.setVisibility(View.GONE);
        view.call12Button.setVisibility(PayConfig.call12Visibility);
        view.trueMoneyButton.setVisibility(PayConfig.trueMoneyVisibility);
        view.dtacButton.setVisibility(PayConfig.dtacVisibility);
        view.molPointsButton.setVisibility(PayConfig.molPointsVisibility);
        view.linePayButton.setVisibility(PayConfig.linePayVisibility);
        view.mPayButton.setVisibility(PayConfig.mPayVisibility);
        view.trueWalletButton.setVisibility(PayConfig.trueWalletVisibility);
        view.easy2PayButton.setVisibility(PayConfig.easy2PayVisibility);
        view.newEasy2PayButton.setVisibility(PayConfig.newEasy2PayVisibility);
        view.coinButton.setVisibility(PayConfig.coinVisibility);
    }

    final void notifyDismiss()
    {
        if (dismissListener != null) {
            // The listener receives null instead of the DialogInterface. Without a listener,
            // dismissal is not reported to anyone.
            dismissListener.onDismiss(null);
        }
    }

    public void dismiss(){
        if(dialog != null){
            // Like the close button's cancel, this fires the dialog's dismiss listener and so
            // reaches notifyDismiss.
            dialog.dismiss();
        }
    }

    public void setOnDismissListener(OnDismissListener listener)
    {
        // Only one listener is held: a later call replaces it, and null stops notification.
        dismissListener = listener;
    }

    /**
     * Setting trade info also shows the dialog. Set the client id and key before this call, so no
     * payment can start without them.
     */
    public void setTradeInfo(WelvarenTradeInfo info)
    {
        tradeInfo = info;
        if(dialog != null){
            dialog.show();
        }
    }

    public void setClientId(String id)
    {
        // The id and key are read at payment time and not copied into the managers here, so a
        // change takes effect on the next click.
        clientId = id;
    }

    public void setClientKey(String key)
    {
        clientKey = key;
    }
}
