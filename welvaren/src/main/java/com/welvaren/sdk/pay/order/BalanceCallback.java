/*
 * Handles a reply for OrderManager. On code "0" with non-empty content, it stores plat_money in
 * TopUpConfig.coinBalance for region "6" or in PayConfig.platMoney for region "5", then notifies
 * the handler with a what=1 message. Other regions only get the message, and error codes, empty
 * content, bad JSON and HTTP failures do nothing.
 */
package com.welvaren.sdk.pay.order;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.welvaren.sdk.base.data.DeviceInfo;
import com.welvaren.sdk.pay.dialog.PayConfig;
import com.welvaren.sdk.pay.product.TopUpConfig;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 余额支付的回调
 * @ClassName: BalanceCallback
 *
 */
class BalanceCallback extends RequestCallBack<String> {
	final OrderManager owner;
	final Context      context;
	final Handler      handler;

	BalanceCallback(OrderManager orderManager, Context context, Handler handler) {
		this.owner = orderManager;
		this.context = context;
		this.handler = handler;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		String responseStr = responseInfo.result;
		try {
			JSONObject jsonObject = new JSONObject(responseStr);
			String code = jsonObject.getString("code");
			if ("0".equals(code)) {
				if (!"".equals(jsonObject.getString("content"))) {
					JSONObject json = new JSONObject(jsonObject.getString("content"));
					if (json.has("plat_money")) {
						if("6".equals(DeviceInfo.getInstance(context).region)){
							TopUpConfig.coinBalance = json.getString("plat_money");
						}else if("5".equals(DeviceInfo.getInstance(context).region)){
							PayConfig.platMoney = json.getString("plat_money");
						}
					}
					Message message = new Message();
					message.what = 1;
					// handleMessage is called directly, not posted, so it runs at once on the
					// thread that delivers this callback; a null handler just skips the notice.
					if (handler != null)
						handler.handleMessage(message);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();

		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
	}

}
