/*
 * Creates an Easy2Pay order on the server and leads the user to its payment page. startPayment
 * shows a non-cancelable progress dialog and sends a GET to pay/easy2pay/new_pay with device
 * parameters, login token and trade details. It hands the reply to OrderResponseHandler, which
 * dismisses progressDialog and stores the returned URL in payUrl. The single lazily created
 * instance holds the credentials and these per-order fields, so each new order replaces the
 * previous dialog and URL.
 */
package com.welvaren.sdk.pay.dialog;

import android.app.ProgressDialog;
import android.content.Context;

import com.welvaren.net.SsjjPurchaseCallBackListener;
import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.sdk.I18n;
import com.welvaren.sdk.ServerConfig;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.xutils.HttpUtils;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.client.HttpMethod;

/**
 * 发送订单到服务器，获取支付链接
 *
 */
public class EasyPayOrderManager {
	private String       clientId;
	private String       clientSecret;
	/**
	 * Shared with OrderResponseHandler, which dismisses it in each outcome it handles.
	 */
	ProgressDialog progressDialog;
	String payUrl ;
	private static EasyPayOrderManager instance;
	public static EasyPayOrderManager getInstance(){
		if(instance == null){
			instance = new EasyPayOrderManager();
		}
		return instance;
	}

	public void startPayment(final Context context,WelvarenTradeInfo tradeInfo, String payChannel,
			final SsjjPurchaseCallBackListener listener) {
		progressDialog = ProgressDialog.show(context, I18n.translate("请稍后"), I18n.translate("發送訂單中..."), true, false);
		String url = ServerConfig.baseUrl + "pay/easy2pay/new_pay";
		HttpUtils client = new HttpUtils();
		RequestParams params = new RequestParams();
		LoginManager.getInstance().deviceInfo.fillParams(params);
		// clientId is whatever setCredentials stored; clientSecret is kept but not sent with this
		// request.
		params.addQueryStringParameter("client_id", clientId);
		params.addQueryStringParameter("server_id",tradeInfo.serverId);
		params.addQueryStringParameter("oauth_token", LoginManager.getInstance().getCurrentUser().oauthToken);
		params.addQueryStringParameter("channel_id",payChannel);
   	 	params.addQueryStringParameter("currency_code",tradeInfo.curtype);
   	 	params.addQueryStringParameter("get_money", tradeInfo.money);
   	 	params.addQueryStringParameter("callback_info", tradeInfo.callbackInfo);


		client.send(HttpMethod.GET, url, params, new OrderResponseHandler(this, payChannel, context, listener));
	}

	/**
	 * 设置clientId和clientSecret
	 */
	public void setCredentials(String clientId, String clientSecret) {
		this.clientId = clientId;
		this.clientSecret = clientSecret;
	}
}
