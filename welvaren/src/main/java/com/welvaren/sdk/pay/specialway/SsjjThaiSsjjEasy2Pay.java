/*
 * Places a Thai Easy2Pay order and opens its pay page. getInstance hands out one shared object
 * whose client id comes from init, so init must come before easy2Pay. easy2Pay forces the currency
 * to THB and picks the merchant id and secret key by region. It sends a signed GET under a
 * progress dialog. A code "0" answer with non-empty content is shown as a page in a WebViewDialog.
 */
package com.welvaren.sdk.pay.specialway;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.welvaren.net.SsjjPurchaseCallBackListener;
import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.sdk.I18n;
import com.welvaren.sdk.ServerConfig;
import com.welvaren.sdk.base.data.DeviceInfo;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.ui.WebViewDialog;
import com.welvaren.sdk.pay.dialog.PayConfig;
import com.welvaren.sdk.pay.product.TopUpConfig;
import com.welvaren.xutils.HttpUtils;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.callback.RequestCallBack;
import com.welvaren.xutils.http.client.HttpMethod;

import org.json.JSONObject;

import java.security.MessageDigest;

/**
 * Thai Easy2Pay: sends the order, signed with the merchant's secret key from the pay config, to
 * pay/easy2pay/pay and opens the pay page it answers with; a refused order is a failure.
 */
public class SsjjThaiSsjjEasy2Pay {
	private static SsjjThaiSsjjEasy2Pay instance;
	private String clientId;

	public static SsjjThaiSsjjEasy2Pay getInstance() {
		if (instance == null) {
			instance = new SsjjThaiSsjjEasy2Pay();
		}
		return instance;
	}

	/** The client key is not needed here: the order is signed with the merchant key. */
	public void init(String clientId, String clientKey) {
		this.clientId = clientId;
	}

	public void easy2Pay(final Context context, WelvarenTradeInfo tradeInfo, final SsjjPurchaseCallBackListener listener) {
		// Overwrites the caller's trade info, so the currency sent and the currency signed are
		// both THB.
		tradeInfo.curtype = "THB";
		// The merchant keys come with the pay config of the region: TopUpConfig ("6") or PayConfig.
		boolean topUpRegion = "6".equals(DeviceInfo.getInstance(context).region);
		String merchantId = topUpRegion ? TopUpConfig.merchantId : PayConfig.merchantId;
		String secretKey = topUpRegion ? TopUpConfig.secretKey : PayConfig.secretKey;

		// Indeterminate and not cancelable, so the user waits until one of the two callbacks
		// dismisses it.
		final ProgressDialog progressDialog = ProgressDialog.show(context, I18n.translate("请稍后"), I18n.translate("發送訂單中..."), true, false);
		RequestParams params = new RequestParams();
		DeviceInfo.getInstance(context).fillParams(params);
		params.addQueryStringParameter("client_id", clientId);
		params.addQueryStringParameter("server_id", tradeInfo.serverId);
		params.addQueryStringParameter("oauth_token", LoginManager.getInstance().getCurrentUser().oauthToken);
		params.addQueryStringParameter("merchant_id", merchantId);
		params.addQueryStringParameter("currency_code", tradeInfo.curtype);
		params.addQueryStringParameter("get_money", tradeInfo.money);
		params.addQueryStringParameter("callback_info", tradeInfo.callbackInfo);
		// The signature is the lowercase hex MD5 of merchant id, client id, amount, currency,
		// callback info and secret key, joined in that order with no separator. For example, "m1",
		// "c1", "100", "THB", "x" and "k" hash the string "m1c1100THBxk".
		params.addQueryStringParameter("sign", md5(merchantId + clientId + tradeInfo.money + tradeInfo.curtype + tradeInfo.callbackInfo + secretKey));
		new HttpUtils().send(HttpMethod.GET, ServerConfig.baseUrl + "pay/easy2pay/pay", params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				progressDialog.dismiss();
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					if ("0".equals(json.getString("code")) && !"".equals(json.getString("content"))) {
						// Returns before onPurchaseFailure, so a shown page reports nothing to the
						// listener.
						new WebViewDialog(context, json.getString("content"), null, null).show("Easy2Pay", "");
						return;
					}
					Toast.makeText(context, "code=" + json.getString("code") + " content=" + json.getString("content"), Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					// A parse error or a missing key (getString throws) falls through to the
					// failure call below.
					e.printStackTrace();
				}
				listener.onPurchaseFailure();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				progressDialog.dismiss();
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
				listener.onPurchaseFailure();
			}
		});
	}

	/**
	 * Each byte is masked to 0..255 and written as two lowercase hex digits, giving 32 characters.
	 * Any exception yields an empty string, which is then sent as the sign.
	 */
	private static String md5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
