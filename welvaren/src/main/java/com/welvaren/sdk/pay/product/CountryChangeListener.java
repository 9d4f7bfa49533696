/*
 * Reacts to a country being chosen in the top-up dialog. It stores the choice in the static
 * TopUpDialog.region, clears host.itemContainer, sets which payment channel buttons are visible
 * for that country, and then passes the container and country to host.showCountryChannel. Most
 * countries start from resetPayButtons and then show their own channels, while "Thailand" sets
 * every button itself. Visibility values come from static fields of TopUpConfig, and several
 * countries rewrite TopUpConfig.codapayVisibility before using it, so the last country chosen
 * decides its stored value.
 */
package com.welvaren.sdk.pay.product;

import android.view.View;

class CountryChangeListener implements ActionCallback {

    final TopUpDialog host;

    CountryChangeListener(TopUpDialog host) {
        this.host = host;
    }

    /**
     * Hides all regional channels and restores the global ones from TopUpConfig. Each region then
     * turns on its own buttons.
     */
    private void resetPayButtons() {
        // No branch of onCountrySelected shows googleButton again, so it is hidden after any
        // country is chosen.
        host.googleButton.setVisibility(View.GONE);
        host.molCardEwButton.setVisibility(TopUpConfig.molCardEwVisibility);
        host.molCardButton.setVisibility(TopUpConfig.molCardVisibility);
        host.paypalButton.setVisibility(TopUpConfig.paypalVisibility);
        host.coinButton.setVisibility(TopUpConfig.coinVisibility);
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
        // This is the same reset that PayTypeClickListener runs before giving a clicked channel
        // its _cur drawable.
        host.resetChannelBackgrounds();
    }

    @Override
    public void onCountrySelected(String result) {
        // Set first because PayTypeClickListener builds the codapayButton drawable name from it,
        // such as "Malaysia_pay_codapay_cur.png".
        TopUpDialog.region = result;
        // Items of the previous country are dropped before showCountryChannel receives the
        // container.
        host.itemContainer.removeAllViews();
        // Names are matched exactly, so "malaysia" falls through to the last branch.
        if ("Malaysia".equals(result)) {
            // Codapay shows only where the server switch is on and the region has options; it is
            // worked out again for each region.
            TopUpConfig.codapayVisibility = TopUpConfig.getCodapayOptions("Malaysia") == null ? View.GONE : TopUpConfig.codapayFlag;
            resetPayButtons();
            host.myEasy2payButton.setVisibility(TopUpConfig.myEasy2payVisibility);
            host.myCardButton.setVisibility(TopUpConfig.myCardVisibility);
            // Set after resetPayButtons, which hid it, so the value computed above decides.
            host.codapayButton.setVisibility(TopUpConfig.codapayVisibility);
        } else if ("Philippines".equals(result)) {
            TopUpConfig.codapayVisibility = TopUpConfig.getCodapayOptions("Philippines") == null ? View.GONE : TopUpConfig.codapayFlag;
            resetPayButtons();
            host.phEasy2payButton.setVisibility(TopUpConfig.phEasy2payVisibility);
            host.myCardButton.setVisibility(TopUpConfig.myCardVisibility);
            host.codapayButton.setVisibility(TopUpConfig.codapayVisibility);
        } else if ("Thailand".equals(result)) {
            // Thailand skips resetPayButtons. It also hides the molCard, paypal and coin buttons
            // that the reset would restore, and it leaves TopUpConfig.codapayVisibility as the
            // last country set it.
            host.googleButton.setVisibility(View.GONE);
            host.molCardEwButton.setVisibility(View.GONE);
            host.molCardButton.setVisibility(View.GONE);
            host.myCardButton.setVisibility(View.GONE);
            host.phEasy2payButton.setVisibility(View.GONE);
            host.idrEasy2payButton.setVisibility(View.GONE);
            host.myEasy2payButton.setVisibility(View.GONE);
            host.paypalButton.setVisibility(View.GONE);
            host.coinButton.setVisibility(View.GONE);
            host.thNewEasy2payButton.setVisibility(TopUpConfig.thNewEasy2payVisibility);
            host.thEasy2payButton.setVisibility(TopUpConfig.thEasy2payVisibility);
            host.cashcard12callButton.setVisibility(TopUpConfig.cashcard12callVisibility);
            host.trueMoneyCardButton.setVisibility(TopUpConfig.trueMoneyVisibility);
            host.dtacCardButton.setVisibility(TopUpConfig.dtacVisibility);
            host.molPointsButton.setVisibility(TopUpConfig.molPointsVisibility);
            host.linePayButton.setVisibility(TopUpConfig.linePayVisibility);
            host.mPayButton.setVisibility(TopUpConfig.mPayVisibility);
            host.trueWalletButton.setVisibility(TopUpConfig.trueWalletVisibility);
            host.codapayButton.setVisibility(View.GONE);
            host.dcbCodapayButton.setVisibility(View.GONE);
            host.resetChannelBackgrounds();
        } else if ("Indonesia".equals(result)) {
            TopUpConfig.codapayVisibility = TopUpConfig.getCodapayOptions("Indonesia") == null ? View.GONE : TopUpConfig.codapayFlag;
            resetPayButtons();
            host.idrEasy2payButton.setVisibility(TopUpConfig.idrEasy2payVisibility);
            host.myCardButton.setVisibility(TopUpConfig.myCardVisibility);
            host.codapayButton.setVisibility(TopUpConfig.codapayVisibility);
            // Only Indonesia shows dcbCodapayButton; every other branch leaves it hidden.
            host.dcbCodapayButton.setVisibility(TopUpConfig.dcbCodapayVisibility);
        } else if ("Singapore".equals(result)) {
            TopUpConfig.codapayVisibility = TopUpConfig.getCodapayOptions("Singapore") == null ? View.GONE : TopUpConfig.codapayFlag;
            resetPayButtons();
            host.myCardButton.setVisibility(TopUpConfig.myCardVisibility);
            host.codapayButton.setVisibility(TopUpConfig.codapayVisibility);
        } else if ("Brazil".equals(result)) {
            // Brazil leaves the stored codapayVisibility unchanged and keeps codapayButton hidden.
            resetPayButtons();
            host.coinButton.setVisibility(TopUpConfig.coinVisibility);
            host.codapayButton.setVisibility(View.GONE);
        } else if ("Myanmar".equals(result)) {
            TopUpConfig.codapayVisibility = TopUpConfig.getCodapayOptions("Myanmar") == null ? View.GONE : TopUpConfig.codapayFlag;
            resetPayButtons();
            host.codapayButton.setVisibility(TopUpConfig.codapayVisibility);
            host.coinButton.setVisibility(TopUpConfig.coinVisibility);
        } else {
            // An unlisted name, or null, shows only the global channels that the reset restores.
            resetPayButtons();
        }
        // Runs for every country, after its buttons are set.
        host.showCountryChannel(host.itemContainer, result);
    }
}
