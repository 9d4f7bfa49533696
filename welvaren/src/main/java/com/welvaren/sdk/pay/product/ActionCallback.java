package com.welvaren.sdk.pay.product;

/**
 * Told which country the user picked in the top-up dialog.
 */
interface ActionCallback {
    /**
     * Implementers receive the country string exactly as the dialog passes it.
     */
    void onCountrySelected(String country);
}
