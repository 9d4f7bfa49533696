package com.welvaren.sdk.pay.order;

import android.content.Context;
import android.os.Handler;

import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.sdk.ServerConfig;
import com.welvaren.sdk.base.data.DeviceInfo;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.xutils.HttpUtils;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.callback.RequestCallBack;
import com.welvaren.xutils.http.client.HttpMethod;

import org.json.JSONObject;

/**
 * Platform coin ("PLAT_MONEY") requests: balance, coin-to-gem quote and coin payment. Balance
 * answers go through BalanceCallback (handler what 1); a quote answers what 0 with the gem count;
 * a payment answers what 0 with the coins spent.
 */
public class OrderManager {
	private static OrderManager instance;
	private String            clientId;
	private Context           context;
	private WelvarenTradeInfo tradeInfo;

	/**
	 * Created on the first call and shared by every caller after that.
	 */
	public static OrderManager getInstance() {
		if (instance == null) {
			instance = new OrderManager();
		}
		return instance;
	}

	public void queryCoinBalance(Context context, Handler handler) {
		send(context, "pay/plat_money/balance", new RequestParams(), new BalanceCallback(this, context, handler));
	}

	public void updateAmount(Context context, final Handler handler, String amount, String currency) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("amount", amount);
		params.addQueryStringParameter("currency", currency);
		send(context, "pay/plat_money/exchange", params, new ContentCallback() {
			@Override
			void onContent(JSONObject content) throws Exception {
				// A null handler or a missing gold_num throws here, and ContentCallback only
				// prints it.
				handler.obtainMessage(0, content.getString("gold_num")).sendToTarget();
			}
		});
	}

	/** Keeps the order for the next pay(Handler). */
	public void init(String clientId, Context context, WelvarenTradeInfo tradeInfo) {
		this.clientId = clientId;
		this.context = context;
		this.tradeInfo = tradeInfo;
	}

	/**
	 * init must run first. tradeInfo is read here outside any catch, so without init this throws
	 * in the caller before any request is sent.
	 */
	public void pay(final Handler handler) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("client_id", clientId);
		params.addQueryStringParameter("server_id", tradeInfo.serverId);
		params.addQueryStringParameter("amount", tradeInfo.money);
		params.addQueryStringParameter("callback_info", tradeInfo.callbackInfo);
		// Uses the context given to init, not one passed to pay.
		send(context, "pay/plat_money/pay", params, new ContentCallback() {
			@Override
			void onContent(JSONObject content) throws Exception {
				handler.obtainMessage(0, content.getString("amount")).sendToTarget();
			}
		});
	}

	private void send(Context context, String path, RequestParams params, RequestCallBack<String> callback) {
		DeviceInfo.getInstance(context).fillParams(params);
		// Every request here adds the device fields and then the current user's token.
		params.addQueryStringParameter("oauth_token", LoginManager.getInstance().getCurrentUser().oauthToken);
		// All requests are GET, so every parameter, the token included, goes in the query string.
		new HttpUtils().send(HttpMethod.GET, ServerConfig.baseUrl + path, params, callback);
	}

	/** Hands on the content object of a {"code":"0","content":...} answer; anything else is dropped. */
	abstract static class ContentCallback extends RequestCallBack<String> {
		abstract void onContent(JSONObject content) throws Exception;

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			try {
				JSONObject json = new JSONObject(responseInfo.result);
				// content must hold a JSON object as a string. A code other than "0" or an empty
				// content calls nothing.
				if ("0".equals(json.getString("code")) && !"".equals(json.getString("content"))) {
					onContent(new JSONObject(json.getString("content")));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Failures are dropped, so the handler never hears about them.
		 */
		@Override
		public void onFailure(HttpException error, String msg) {
		}
	}
}
