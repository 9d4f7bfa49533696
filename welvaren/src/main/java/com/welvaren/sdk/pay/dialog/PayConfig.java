/*
 * Holds the payment configuration the pay screens read: visibility flags, currency and product
 * naming, Easy2Pay merchant credentials, minimum amount and balance, all filled by
 * ConfigResponseHandler. One lazily created instance owns the product arrays and runs the config
 * request. startPolling queries pay/util/config at once and then every 10 seconds through
 * ConfigPollTask, up to three times, and the first successful reply cancels the timer.
 */
package com.welvaren.sdk.pay.dialog;

import android.content.Context;
import android.view.View;

import com.welvaren.sdk.CheckoutCallback;
import com.welvaren.sdk.ServerConfig;
import com.welvaren.sdk.base.data.DeviceInfo;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.xutils.HttpUtils;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.client.HttpMethod;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

/**
 * 支付配置信息
 * @ClassName: PayConfig
 *
 */
public class PayConfig {
	private static PayConfig instance;
	/**
	 * Shared with ConfigPollTask and ConfigResponseHandler; null means no poll is running.
	 */
	static Timer        pollTimer  = null;
	static int          retriesLeft    = 3;
	public static int             googleWalletVisibility = View.GONE;
	public static int             easy2PayVisibility = View.GONE;
	public static int             newEasy2PayVisibility = View.GONE;

	public static int             call12Visibility = View.GONE;
	public static int             molPointsVisibility = View.GONE;
	public static int             linePayVisibility = View.GONE;
	public static int             mPayVisibility = View.GONE;
	public static int             trueWalletVisibility = View.GONE;
	public static int             trueMoneyVisibility = View.GONE;
	public static int             dtacVisibility = View.GONE;

	public static int             coinVisibility = View.GONE;


	/**
	 * Its refresh uses the context stored by startPolling.
	 */
	CheckoutCallback   callback   = new PayRefreshCallback(this);
	Context            context;
	PayItem[]          googleWalletProducts;
	PayItem[]          easy2payProducts;
	PayItem[]          newE2pProducts;

	public static String       currency;
	public static String       merchantId        = "";
	public static String       secretKey         = "";
	public static String       inAppProductName;
	public static String       areaCode;
	public static String       platMoney = "";

	/**
	 * Maps a sub-payment channel name, such as "12call" or "ewallet", to that channel's PayItem
	 * array.
	 */
	Map                productsByChannel = new HashMap();

	public static PayConfig getInstance(){
		if(instance == null){
			instance = new PayConfig();
		}
		return instance;
	}

	public void startPolling(final Context context) {
		this.context = context;
		try {
			// Cancelling an earlier timer first keeps a repeated call from running two polls at
			// once, and the count restarts at three.
			if (pollTimer != null) {
				pollTimer.cancel();
				pollTimer   = null;
			}

			retriesLeft = MAX_RETRIES;
			pollTimer = new Timer();
			pollTimer.schedule(new ConfigPollTask(this, context), 0, POLL_INTERVAL);
		} catch(Exception ex) {
			ex.printStackTrace();
			// If the timer cannot be set up, one request is made directly, with no retries.
			fetchConfig(context);
		}
	}

	public static String minPlatMoney = "99"; //平台币最小充值金额

	public void fetchConfig(final Context context) {

		String url = ServerConfig.baseUrl + "pay/util/config";
		HttpUtils client = new HttpUtils(10000);
		RequestParams params = new RequestParams();
		// deviceInfo is created on demand because fillParams needs it before the request is built.
		if (LoginManager.getInstance().deviceInfo == null) {
			LoginManager.getInstance().deviceInfo = DeviceInfo.getInstance(context);
		}
		LoginManager.getInstance().deviceInfo.fillParams(params);
		params.addQueryStringParameter("oauth_token", LoginManager.getInstance().getCurrentUser().oauthToken);
		client.send(HttpMethod.GET, url, params, new ConfigResponseHandler(this, context));
	}

	private static final int MAX_RETRIES   = 3;
	private static final int POLL_INTERVAL = 10000;
}
