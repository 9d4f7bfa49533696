package com.welvaren.sdk.pay.product;

import android.view.View;

/**
 * Rebuilds the visible payment buttons and the item list for the selected country.
 */
class CountryChangeListener implements ActionCallback {

    final TopUpDialog host;

    CountryChangeListener(TopUpDialog host) {
        this.host = host;
    }

    /**
     * Hides all regional channels and restores the global ones from PayConfig2. Each region then
     * turns on its own buttons.
     */
    private void resetPayButtons() {
        host.googleButton.setVisibility(View.GONE);
        host.molCardEwButton.setVisibility(PayConfig2.molCardEwVisibility);
        host.molCardButton.setVisibility(PayConfig2.molCardVisibility);
        host.paypalButton.setVisibility(PayConfig2.paypalVisibility);
        host.coinButton.setVisibility(PayConfig2.coinVisibility);
        host.codapayButton.setVisibility(View.GONE);
        host.dcbCodapayButton.setVisibility(View.GONE);
        host.myCardButton.setVisibility(View.GONE);
        host.myEasy2payButton.setVisibility(View.GONE);
        host.phEasy2payButton.setVisibility(View.GONE);
        host.thNewEasy2payButton.setVisibility(View.GONE);
        host.idrEasy2payButton.setVisibility(View.GONE);
        host.thEasy2payButton.setVisibility(View.GONE);
        host.cashcard12callButton.setVisibility(View.GONE);
        host.dtacCardButton.setVisibility(View.GONE);
        host.trueMoneyCardButton.setVisibility(View.GONE);
        host.molPointsButton.setVisibility(View.GONE);
        host.linePayButton.setVisibility(View.GONE);
        host.mPayButton.setVisibility(View.GONE);
        host.trueWalletButton.setVisibility(View.GONE);
        host.resetChannelBackgrounds();
    }

    @Override
    public void onCountrySelected(String result) {
        // The region is stored statically. The codapay selected-background file name is built from
        // it.
        TopUpDialog.region = result;
        host.itemContainer.removeAllViews();
        if ("Malaysia".equals(result)) {
            // Codapay shows only where the server switch is on and the region has options; it is
            // worked out again for each region.
            PayConfig2.codapayVisibility = PayConfig2.getCodapayOptions("Malaysia") == null ? View.GONE : PayConfig2.codapayFlag;
            resetPayButtons();
            host.myEasy2payButton.setVisibility(PayConfig2.myEasy2payVisibility);
            host.myCardButton.setVisibility(PayConfig2.myCardVisibility);
            host.codapayButton.setVisibility(PayConfig2.codapayVisibility);
        } else if ("Philippines".equals(result)) {
            PayConfig2.codapayVisibility = PayConfig2.getCodapayOptions("Philippines") == null ? View.GONE : PayConfig2.codapayFlag;
            resetPayButtons();
            host.phEasy2payButton.setVisibility(PayConfig2.phEasy2payVisibility);
            host.myCardButton.setVisibility(PayConfig2.myCardVisibility);
            host.codapayButton.setVisibility(PayConfig2.codapayVisibility);
        } else if ("Thailand".equals(result)) {
            // Thailand sets each button directly instead of calling resetPayButtons, so the global
            // coin and paypal buttons stay hidden here.
            host.googleButton.setVisibility(View.GONE);
            host.molCardEwButton.setVisibility(View.GONE);
            host.molCardButton.setVisibility(View.GONE);
            host.myCardButton.setVisibility(View.GONE);
            host.phEasy2payButton.setVisibility(View.GONE);
            host.idrEasy2payButton.setVisibility(View.GONE);
            host.myEasy2payButton.setVisibility(View.GONE);
            host.paypalButton.setVisibility(View.GONE);
            host.coinButton.setVisibility(View.GONE);
            host.thNewEasy2payButton.setVisibility(PayConfig2.thNewEasy2payVisibility);
            host.thEasy2payButton.setVisibility(PayConfig2.thEasy2payVisibility);
            host.cashcard12callButton.setVisibility(PayConfig2.cashcard12callVisibility);
            host.trueMoneyCardButton.setVisibility(PayConfig2.trueMoneyVisibility);
            host.dtacCardButton.setVisibility(PayConfig2.dtacVisibility);
            host.molPointsButton.setVisibility(PayConfig2.molPointsVisibility);
            host.linePayButton.setVisibility(PayConfig2.linePayVisibility);
            host.mPayButton.setVisibility(PayConfig2.mPayVisibility);
            host.trueWalletButton.setVisibility(PayConfig2.trueWalletVisibility);
            host.codapayButton.setVisibility(View.GONE);
            host.dcbCodapayButton.setVisibility(View.GONE);
            host.resetChannelBackgrounds();
        } else if ("Indonesia".equals(result)) {
            PayConfig2.codapayVisibility = PayConfig2.getCodapayOptions("Indonesia") == null ? View.GONE : PayConfig2.codapayFlag;
            resetPayButtons();
            host.idrEasy2payButton.setVisibility(PayConfig2.idrEasy2payVisibility);
            host.myCardButton.setVisibility(PayConfig2.myCardVisibility);
            host.codapayButton.setVisibility(PayConfig2.codapayVisibility);
            host.dcbCodapayButton.setVisibility(PayConfig2.dcbCodapayVisibility);
        } else if ("Singapore".equals(result)) {
            PayConfig2.codapayVisibility = PayConfig2.getCodapayOptions("Singapore") == null ? View.GONE : PayConfig2.codapayFlag;
            resetPayButtons();
            host.myCardButton.setVisibility(PayConfig2.myCardVisibility);
            host.codapayButton.setVisibility(PayConfig2.codapayVisibility);
        } else if ("Brazil".equals(result)) {
            // Brazil never shows codapay, whatever its config says.
            resetPayButtons();
            host.coinButton.setVisibility(PayConfig2.coinVisibility);
            host.codapayButton.setVisibility(View.GONE);
        } else if ("Myanmar".equals(result)) {
            PayConfig2.codapayVisibility = PayConfig2.getCodapayOptions("Myanmar") == null ? View.GONE : PayConfig2.codapayFlag;
            resetPayButtons();
            host.codapayButton.setVisibility(PayConfig2.codapayVisibility);
            host.coinButton.setVisibility(PayConfig2.coinVisibility);
        } else {
            resetPayButtons();
        }
        // The item list was cleared above and is refilled for the new region after the buttons are
        // set.
        host.showCountryChannel(host.itemContainer, result);
    }
}
