/*
 * Routes clicks in the top-up dialog by comparing the clicked view with the host's buttons. A
 * channel button clears the highlights, gives itself its _cur drawable, stores its pay type in
 * host.selectedChannel and calls reloadData with that type. Action buttons and item taps then
 * forward the stored type to host.channelListener, so the payment that runs depends on the last
 * channel picked. For channels 18 and 21, a tapped option is not forwarded: its code and amount
 * are stored in the host and showCodapay is called.
 */
package com.welvaren.sdk.pay.product;

import android.view.View;

import com.welvaren.sdk.base.ui.UiUtil;
import com.welvaren.sdk.pay.order.OrderManager;

class PayTypeClickListener implements View.OnClickListener {

    final TopUpDialog host;

    PayTypeClickListener(TopUpDialog host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        if (v == host.molCardEwButton) {
            host.resetChannelBackgrounds();
            host.molCardEwButton.setBackgroundDrawable(UiUtil.getDrawable("thail_pay_molcardew_cur.png"));
            // Each channel branch sets selectedChannel before reloadData and passes it in; the
            // values match the pay-type branches in PayOptionClickListener.
            host.selectedChannel = 1;
            host.reloadData(host.selectedChannel);
        } else if (v == host.coinButton) {
            host.resetChannelBackgrounds();
            host.coinButton.setBackgroundDrawable(UiUtil
                    .getDrawable("pay_platform_coin_cur.png"));
            host.selectedChannel = 16;
            // Only the coin channel asks OrderManager for the balance before reloading, with
            // host.handler receiving the reply.
            OrderManager.getInstance().queryCoinBalance(host.context, host.handler);

            host.reloadData(host.selectedChannel);
        } else if (v == host.molCardButton) {
            host.resetChannelBackgrounds();
            host.molCardButton.setBackgroundDrawable(UiUtil
                    .getDrawable("thail_pay_molcard_cur.png"));
            host.selectedChannel = 2;

            host.reloadData(host.selectedChannel);
        } else if (v == host.myCardButton) {
            host.resetChannelBackgrounds();
            host.myCardButton.setBackgroundDrawable(UiUtil
                    .getDrawable("thail_pay_mycard_cur.png"));
            host.selectedChannel = 3;

            host.reloadData(host.selectedChannel);
        } else if (v == host.googleButton) {
            host.resetChannelBackgrounds();
            host.googleButton.setBackgroundDrawable(UiUtil
                    .getDrawable("thail_pay_google_cur.png"));
            host.selectedChannel = 4;

            host.reloadData(host.selectedChannel);
        } else if (v == host.myEasy2payButton) {
            host.resetChannelBackgrounds();
            host.myEasy2payButton.setBackgroundDrawable(UiUtil
                    .getDrawable("thail_pay_MY_easy2pay_cur.png"));
            host.selectedChannel = 5;

            host.reloadData(host.selectedChannel);
        } else if (v == host.thEasy2payButton) {
            host.resetChannelBackgrounds();
            host.thEasy2payButton.setBackgroundDrawable(UiUtil
                    .getDrawable("thail_pay_TH_easy2pay_cur.png"));
            host.selectedChannel = 7;

            host.reloadData(host.selectedChannel);
        } else if (v == host.phEasy2payButton) {
            host.resetChannelBackgrounds();
            host.phEasy2payButton.setBackgroundDrawable(UiUtil
                    .getDrawable("thail_pay_PH_easy2pay_cur.png"));
            host.selectedChannel = 6;

            host.reloadData(host.selectedChannel);
        } else if (v == host.idrEasy2payButton) {
            host.resetChannelBackgrounds();
            host.idrEasy2payButton.setBackgroundDrawable(UiUtil
                    .getDrawable("thail_pay_IDR_neweasy2pay_cur.png"));
            host.selectedChannel = 14;

            host.reloadData(host.selectedChannel);
        } else if (v == host.thNewEasy2payButton) {
            host.resetChannelBackgrounds();
            host.thNewEasy2payButton.setBackgroundDrawable(UiUtil
                    .getDrawable("thail_pay_TH_neweasy2pay_cur.png"));
            host.selectedChannel = 8;

            host.reloadData(host.selectedChannel);
        } else if (v == host.cashcard12callButton) {
            host.resetChannelBackgrounds();
            host.cashcard12callButton.setBackgroundDrawable(UiUtil
                    .getDrawable("Cashcard_12call_cur.png"));
            host.selectedChannel = 9;

            host.reloadData(host.selectedChannel);
        } else if (v == host.trueMoneyCardButton) {
            host.resetChannelBackgrounds();
            host.trueMoneyCardButton.setBackgroundDrawable(UiUtil
                    .getDrawable("Cashcard_True-money_cur.png"));
            host.selectedChannel = 10;

            host.reloadData(host.selectedChannel);
        } else if (v == host.molPointsButton) {
            host.resetChannelBackgrounds();
            host.molPointsButton.setBackgroundDrawable(UiUtil
                    .getDrawable("Cashcard_MOLpoints_cur.png"));
            host.selectedChannel = 11;

            host.reloadData(host.selectedChannel);
        } else if (v == host.linePayButton) {
            host.resetChannelBackgrounds();
            host.linePayButton.setBackgroundDrawable(UiUtil
                    .getDrawable("wallet_Linepay_cur.png"));
            host.selectedChannel = 12;

            host.reloadData(host.selectedChannel);
        } else if (v == host.dtacCardButton) {
            host.resetChannelBackgrounds();
            host.dtacCardButton.setBackgroundDrawable(UiUtil
                    .getDrawable("Cashcard_DTAC prepaid card_cur.png"));
            host.selectedChannel = 13;

            host.reloadData(host.selectedChannel);
        } else if (v == host.mPayButton) {
            host.resetChannelBackgrounds();
            host.mPayButton.setBackgroundDrawable(UiUtil
                    .getDrawable("wallet_mPay_cur.png"));
            host.selectedChannel = 19;

            host.reloadData(host.selectedChannel);
        } else if (v == host.trueWalletButton) {
            host.resetChannelBackgrounds();
            host.trueWalletButton.setBackgroundDrawable(UiUtil
                    .getDrawable("truewallet_cur.png"));
            host.selectedChannel = 20;

            host.reloadData(host.selectedChannel);
        } else if (v == host.paypalButton) {
            host.resetChannelBackgrounds();
            host.paypalButton.setBackgroundDrawable(UiUtil
                    .getDrawable("thail_pay_paypal_cur.png"));
            host.selectedChannel = 15;

            host.reloadData(host.selectedChannel);
        } else if (v == host.closeButton) {
            // Close forwards whatever channel is selected; PayOptionClickListener cancels the
            // dialog before it looks at the type.
            host.channelListener.onPayOptionClick(host.selectedChannel, host.closeButton);
        } else if (v == host.gemTopUpButton) {
            // gemTopUpButton acts only for channels 16, 18 and 21; for any other channel the click
            // is dropped.
            if (host.selectedChannel == 16) {
                host.channelListener.onPayOptionClick(host.selectedChannel,
                        host.gemTopUpButton);
            } else if (host.selectedChannel == 18 || host.selectedChannel == 21) {
                host.channelListener.onPayOptionClick(host.selectedChannel,
                        host.gemTopUpButton);
            }
        } else if (v == host.confirmButton) {
            host.channelListener.onPayOptionClick(host.selectedChannel, host.confirmButton);
        } else if (v == host.coinTopUpButton) {
            // Sends 17 instead of the selected channel. No pay-type branch in
            // PayOptionClickListener matches 17, so the click reaches its coinTopUpButton case and
            // opens the coin page.
            host.channelListener.onPayOptionClick(17, host.coinTopUpButton);
        } else if (v == host.codapayButton) {
            host.resetChannelBackgrounds();
            // The drawable name is built from the region that CountryChangeListener stored; for
            // example, region "Myanmar" gives "Myanmar_pay_codapay_cur.png".
            host.codapayButton.setBackgroundDrawable(UiUtil.getDrawable(TopUpDialog.region + "_pay_codapay_cur.png"));
            host.selectedChannel = 18;

            host.reloadData(host.selectedChannel);
        } else if (v == host.dcbCodapayButton) {
            host.resetChannelBackgrounds();
            // Channel 21 uses one fixed drawable, unlike channel 18.
            host.dcbCodapayButton.setBackgroundDrawable(UiUtil.getDrawable("dcb_pay_codapay_cur.png"));
            host.selectedChannel = 21;

            host.reloadData(host.selectedChannel);
        } else if (v == host.smallTopUpButton) {
            host.channelListener.onPayOptionClick(host.selectedChannel,
                    host.smallTopUpButton);
        } else if (v == host.largeTopUpButton) {
            // In PayOptionClickListener, only largeTopUpButton can start card pay (type 3).
            host.channelListener.onPayOptionClick(host.selectedChannel,
                    host.largeTopUpButton);
        } else {
            // Any other view is taken as an item tap: channels 18 and 21 search channelItems, and
            // every other channel searches cardItems.
            if (host.channelItems != null
                    && host.channelItems.length > 0
                    && host.selectedChannel == 18) {
                for (int i = 0; i < host.channelItems.length; i++) {

                    if (v == host.channelItems[i].valueView
                            || v == host.channelItems[i].amountView
                    ) {
                        // Either the value view or the amount view of an item selects it. The
                        // value view's tag becomes the option code later passed to the payment,
                        // and the amount view's tag replaces host.amountText, which
                        // AmountEditorActionListener treats as the minimum amount.
                        host.selectedOptionCode = host.channelItems[i].valueView
                                .getTag().toString();
                        host.amountText = host.channelItems[i].amountView.getTag()
                                .toString();

                        host.showCodapay();
                    }
                }
            } else if (host.channelItems != null
                    && host.channelItems.length > 0
                    && host.selectedChannel == 21) {
                for (int i = 0; i < host.channelItems.length; i++) {

                    if (v == host.channelItems[i].valueView
                            || v == host.channelItems[i].amountView
                    ) {
                        // Same handling as channel 18, so the two channels share host.amountText
                        // and host.selectedOptionCode.
                        host.selectedOptionCode = host.channelItems[i].valueView
                                .getTag().toString();
                        host.amountText = host.channelItems[i].amountView.getTag()
                                .toString();

                        host.showCodapay();
                    }
                }
            } else {
                // cardItems must be non-null when an unmatched view is clicked on these channels,
                // because the loop reads its length directly.
                for (int i = 0; i < host.cardItems.length; i++) {

                    if (v == host.cardItems[i].button) {
                        // The matching item's button is passed on, and PayOptionClickListener
                        // compares it with cardItems again to find the price or sku.
                        host.channelListener.onPayOptionClick(host.selectedChannel,
                                host.cardItems[i].button);
                    }
                }
            }
        }
    }
}
