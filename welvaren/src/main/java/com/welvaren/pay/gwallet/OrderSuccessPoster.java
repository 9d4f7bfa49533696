/*
 * A Runnable that reports a completed wallet order to the platform server. When run, it logs the
 * target URL and the order, then sends the prepared request parameters as a GET to the
 * order-success endpoint, and the response goes to a RequestCallback that is given this poster.
 */
package com.welvaren.pay.gwallet;

import android.util.Log;

import com.welvaren.sdk.PlatformLogger;
import com.welvaren.sdk.ServerConfig;
import com.welvaren.sdk.pay.order.PayConstants;
import com.welvaren.xutils.HttpUtils;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.client.HttpMethod;

class OrderSuccessPoster implements Runnable {
	final OrderSender sender;
	final OrderInfo order;
	final RequestParams params;
	final ResultCallback callback;
	
	OrderSuccessPoster(OrderSender sender, OrderInfo order, RequestParams params, ResultCallback callback) {
		this.sender = sender;
		this.order = order;
		this.params = params;
		this.callback = callback;
	}
	
	@Override
	public void run() {
		String url = ServerConfig.baseUrl + "pay/gwallet/sdk_order_success";
		Log.i("google wallet", url);
		// A null order is logged as the text "null" instead of calling toLogString on it.
		PlatformLogger.log(sender.context, PayConstants.getLogTag()+"---1002", "發送訂單到平臺", order==null ? "null":order.toLogString(), true);
		// Each run builds a new HttpUtils, so every run makes its own request.
		new HttpUtils().send(HttpMethod.GET, url, params, new RequestCallback(this));
	}
}
