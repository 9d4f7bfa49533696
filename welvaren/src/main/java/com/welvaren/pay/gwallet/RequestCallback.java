/*
 * Turns the HTTP outcome of one order report into a single onResult call on the poster's callback,
 * always passing the poster's order.
 */
package com.welvaren.pay.gwallet;

import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.callback.RequestCallBack;

import org.json.JSONObject;

/**
 * Reads the sdk_order_success answer ({"code":"0",...} accepts the order) and passes the verdict
 * to the poster's callback.
 */
class RequestCallback extends RequestCallBack<String> {
	final OrderSuccessPoster poster;

	RequestCallback(OrderSuccessPoster poster) {
		this.poster = poster;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		// A body that is not JSON or has no "code" leaves ok false and the message as the raw
		// body; once parsing succeeds, the message becomes "content", or empty if that key is
		// absent.
		boolean ok = false;
		String message = responseInfo.result;
		try {
			JSONObject json = new JSONObject(responseInfo.result);
			ok = "0".equals(json.getString("code"));
			message = json.optString("content");
		} catch (Exception e) {
			e.printStackTrace();
		}
		poster.callback.onResult(poster.order, ok, message);
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		// Transport failures report false with the HTTP library's message.
		poster.callback.onResult(poster.order, false, msg);
	}
}
