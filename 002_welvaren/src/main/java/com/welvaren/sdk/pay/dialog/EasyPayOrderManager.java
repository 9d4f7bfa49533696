package com.welvaren.sdk.pay.dialog;

import android.app.ProgressDialog;
import android.content.Context;

import com.welvaren.net.SsjjPurchaseCallBackListener;
import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.sdk.I18n;
import com.welvaren.sdk.ServerConfig;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.xutils.b_2;
import com.welvaren.xutils.d.g;
import com.welvaren.xutils.d.b.c_2;

/**
 * 发送订单到服务器，获取支付链接
 *
 */
public class EasyPayOrderManager {
	private String       clientId;
	private String       clientSecret;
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
		// The dialog is shown at once and can't be cancelled; every response path dismisses it.
		progressDialog = ProgressDialog.show(context, I18n.translate("请稍后"), I18n.translate("發送訂單中..."), true, false);
		String url = ServerConfig.baseUrl + "pay/easy2pay/new_pay";
		b_2 client = new b_2();
		g params = new g();
		// Requires login to have set deviceInfo and a current user already, or this throws.
		LoginManager.getInstance().deviceInfo.addDeviceParams(params);
		// clientId is null until setCredentials has been called.
		params.c("client_id", clientId);
		params.c("server_id",tradeInfo.serverId);
		params.c("oauth_token", LoginManager.getInstance().getCurrentUser().accessToken);
		params.c("channel_id",payChannel);
   	 	params.c("currency_code",tradeInfo.curtype);
   	 	params.c("get_money", tradeInfo.money);
   	 	params.c("callback_info", tradeInfo.callbackInfo);


		// The response handler writes payUrl and dismisses progressDialog on this shared instance.
		client.a(c_2.GET, url, params, new OrderResponseHandler(this, payChannel, context));
	}

	/**
	 * 设置clientId和clientSecret
	 */
	public void setCredentials(String clientId, String clientSecret) {
		this.clientId = clientId;
		this.clientSecret = clientSecret;
	}
}
