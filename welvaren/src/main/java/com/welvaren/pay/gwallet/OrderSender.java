/*
 * For each call, send collects one purchase report's query parameters and hands them to an
 * OrderSuccessPoster on a new thread. The parameters are the device fields, the current user's
 * OAuth token, the trade's server and callback info, and every field of the Google order. The
 * tradeInfo supplies only the server and callback values, while the product and order ids come
 * from the signed purchase.
 */
package com.welvaren.pay.gwallet;

import android.content.Context;

import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.sdk.base.data.DeviceInfo;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.xutils.http.RequestParams;

/**
 * Reports a finished Google order to the platform (pay/gwallet/sdk_order_success) on a worker
 * thread; the verdict comes back through the ResultCallback.
 */
public class OrderSender {
	final Context context;

	public OrderSender(Context context) {
		this.context = context;
	}

	public void send(OrderInfo order, WelvarenTradeInfo tradeInfo, ResultCallback callback) {
		RequestParams params = new RequestParams();
		DeviceInfo.getInstance(context).fillParams(params);
		// The token is read from whichever user LoginManager reports as current at the moment send
		// runs.
		params.addQueryStringParameter("oauth_token", LoginManager.getInstance().getCurrentUser().oauthToken);
		params.addQueryStringParameter("server_id", tradeInfo.serverId);
		params.addQueryStringParameter("callback_info", tradeInfo.callbackInfo);
		params.addQueryStringParameter("product_id", order.productId);
		params.addQueryStringParameter("order_id", order.orderId);
		params.addQueryStringParameter("purchase_token", order.purchaseToken);
		params.addQueryStringParameter("purchase_data", order.purchaseData);
		params.addQueryStringParameter("signature", order.signature);
		// A new thread per call; send returns without waiting for it.
		new Thread(new OrderSuccessPoster(this, order, params, callback)).start();
	}
}
