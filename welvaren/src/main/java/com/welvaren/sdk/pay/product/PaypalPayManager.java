/*
 * init must run before pay, which reads the client id, context and trade info that init stores on
 * the one shared instance. pay takes the common order parameters from BridgePayManager, adds
 * TopUpConfig's platform currency (initially empty) and has BridgePayManager open the
 * pay/paypal/pay page.
 */
package com.welvaren.sdk.pay.product;

import android.content.Context;

import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.xutils.http.RequestParams;

/**
 * PayPal top-up (channel 15): sends the order for the item price and opens the returned pay page.
 */
class PaypalPayManager {
    private static PaypalPayManager instance;
    Context context;
    String clientId;
    WelvarenTradeInfo tradeInfo;

    static PaypalPayManager getInstance() {
        if (instance == null) {
            instance = new PaypalPayManager();
        }
        return instance;
    }

    void init(String clientId, Context context, WelvarenTradeInfo tradeInfo) {
        this.clientId = clientId;
        this.context = context;
        this.tradeInfo = tradeInfo;
    }

    void pay() {
        RequestParams params = BridgePayManager.orderParams(context, clientId, tradeInfo);
        params.addQueryStringParameter("currency_code", TopUpConfig.platCurrency);
        BridgePayManager.openPayPage(context, "pay/paypal/pay", "PayPal", params);
    }
}
