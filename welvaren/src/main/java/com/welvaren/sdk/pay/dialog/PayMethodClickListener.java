/*
 * Routes clicks in the recharge view. A payment method button resets the method icons, sets its
 * own highlighted image, stores its method number in selectedTab and passes that number to
 * RechargeView.openChannel. Top-up, close, recharge and amount item buttons instead pass a tab
 * number and the clicked button to the view's callback, which PaymentDialog supplies as a
 * PaymentActionListener. That listener branches on the same numbers, so a number changed here must
 * also change there.
 */
package com.welvaren.sdk.pay.dialog;

import android.view.View;
import android.view.View.OnClickListener;

import com.welvaren.sdk.base.ui.UiUtil;
import com.welvaren.sdk.pay.order.OrderManager;

class PayMethodClickListener implements OnClickListener {
  final RechargeView view;

  PayMethodClickListener(RechargeView rechargeView) {
    this.view = rechargeView;
  }


    @Override
    public void onClick(View v) {
        // Buttons are matched by identity in this order, and the first match wins.
        if (v == view.call12Button) {
            view.refreshMethodIcons();
            view.call12Button.setBackgroundDrawable(UiUtil.getDrawable("Cashcard_12call_cur.png"));
            view.selectedTab = 1;
            RechargeView.openChannel(view, view.selectedTab);
        } else if (v == view.trueMoneyButton) {
            view.refreshMethodIcons();
            view.trueMoneyButton.setBackgroundDrawable(UiUtil.getDrawable("Cashcard_True-money_cur.png"));
            view.selectedTab = 2;
            RechargeView.openChannel(view, view.selectedTab);
        } else if (v == view.molPointsButton) {
            view.refreshMethodIcons();
            view.molPointsButton.setBackgroundDrawable(UiUtil.getDrawable("Cashcard_MOLpoints_cur.png"));
            view.selectedTab = 3;
            RechargeView.openChannel(view, view.selectedTab);
        } else if (v == view.linePayButton) {
            view.refreshMethodIcons();
            view.linePayButton.setBackgroundDrawable(UiUtil.getDrawable("wallet_Linepay_cur.png"));
            // Numbers do not follow the button order: linePayButton is 5 and dtacButton is 4,
            // matching the tab branches in PaymentActionListener.
            view.selectedTab = 5;
            RechargeView.openChannel(view, view.selectedTab);
        } else if (v == view.dtacButton) {
            view.refreshMethodIcons();
            view.dtacButton.setBackgroundDrawable(UiUtil.getDrawable("Cashcard_DTAC prepaid card_cur.png"));
            view.selectedTab = 4;
            RechargeView.openChannel(view, view.selectedTab);
        } else if (v == view.mPayButton) {
            view.refreshMethodIcons();
            view.mPayButton.setBackgroundDrawable(UiUtil.getDrawable("wallet_mPay_cur.png"));
            view.selectedTab = 6;
            RechargeView.openChannel(view, view.selectedTab);
        } else if (v == view.trueWalletButton) {
            view.refreshMethodIcons();
            view.trueWalletButton.setBackgroundDrawable(UiUtil.getDrawable("truewallet_cur.png"));
            view.selectedTab = 7;
            RechargeView.openChannel(view, view.selectedTab);
        } else if (v == view.easy2PayButton) {
            view.refreshMethodIcons();
            view.easy2PayButton.setBackgroundDrawable(UiUtil.getDrawable("thail_pay_easy2pay_cur.png"));
            view.selectedTab = 8;
            RechargeView.openChannel(view, view.selectedTab);
        } else if (v == view.newEasy2PayButton) {
            view.refreshMethodIcons();
            view.newEasy2PayButton.setBackgroundDrawable(UiUtil.getDrawable("thail_pay_neweasy2pay_cur.png"));
            // newEasy2PayButton uses 10 and googleButton uses 9. In PaymentActionListener, 10 is
            // the psms route and 9 is the GooglePayManager route.
            view.selectedTab = 10;
            RechargeView.openChannel(view, view.selectedTab);
        } else if (v == view.googleButton) {
            view.refreshMethodIcons();
            view.googleButton.setBackgroundDrawable(UiUtil.getDrawable("thail_pay_google_cur.png"));
            view.selectedTab = 9;
            RechargeView.openChannel(view, view.selectedTab);
        } else if (v == view.coinButton) {
            view.refreshMethodIcons();
            view.coinButton.setBackgroundDrawable(UiUtil.getDrawable("pay_platform_coin_cur.png"));
            view.selectedTab = 12;
            // Only the coin method starts a balance query, using the view's context and handler,
            // before its channel is opened.
            OrderManager.getInstance().queryCoinBalance(view.context, view.handler);
            RechargeView.openChannel(view, view.selectedTab);
        } else if (v == view.rechargeButton) {
          // The recharge button always sends 11 and leaves selectedTab unchanged.
          // PaymentActionListener has no tab 11 branch, so the call reaches the recharge-button
          // branch that opens the web purchase page.
          view.callback.onPayMethodSelected(11, view.rechargeButton);
        } else if (v == view.topUpButton) {
          // Top-up switches to the coin route by setting selectedTab to 12 before the call, and
          // selectedTab stays 12 for later clicks.
          view.selectedTab = 12;
          view.callback.onPayMethodSelected(view.selectedTab, view.topUpButton);
        } else if (v == view.closeButton){
          // Close passes whatever tab is current. PaymentActionListener checks for the close
          // button before any tab, so the tab has no effect here.
          view.callback.onPayMethodSelected(view.selectedTab, view.closeButton);
        } else if (v == view.smallTopUpButton){
          // The small and large top-up buttons carry the current tab, so what they do depends on
          // the method last chosen.
          view.callback.onPayMethodSelected(view.selectedTab, view.smallTopUpButton);
        } else if (v == view.largeTopUpButton){
          view.callback.onPayMethodSelected(view.selectedTab, view.largeTopUpButton);
        } else {
            // Any other view is looked up among the amount items. The loop does not stop at a
            // match, so a button listed in two items would trigger the callback twice.
            for (int i = 0; i < view.items.length; i++) {
                if (v == view.items[i].button) {
                  view.callback.onPayMethodSelected(view.selectedTab, view.items[i].button);
                }
            }
        }
    }
}
