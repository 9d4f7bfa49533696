/*
 * Lazily creates one shared instance. It stores the newest push token in private preferences and,
 * on register, sends that token with the device parameters and the account suid to the
 * push/token/register endpoint. register uses the stored token and asks Firebase only when none is
 * stored, and sends nothing when there is no token at all. The reply is only logged, so a failed
 * registration is not retried here.
 */
package com.welvaren.sdk.base.push;

import android.content.Context;

import com.google.firebase.iid.FirebaseInstanceId;
import com.welvaren.sdk.Logger;
import com.welvaren.sdk.ServerConfig;
import com.welvaren.sdk.base.data.DeviceInfo;
import com.welvaren.xutils.HttpUtils;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.callback.RequestCallBack;
import com.welvaren.xutils.http.client.HttpMethod;

/**
 * Registers the device's FCM token with the platform for the logged-in account.
 */
public class PushManager {
	private static PushManager instance;

	public static PushManager getInstance() {
		if (instance == null) {
			instance = new PushManager();
		}
		return instance;
	}

	/** Keeps the newest token (Welvaren.onTokenRefresh). */
	public void setToken(Context context, String token) {
		context.getSharedPreferences("push", Context.MODE_PRIVATE).edit().putString("token", token).commit();
	}

	public void register(Context context, String suid) {
		String token = context.getSharedPreferences("push", Context.MODE_PRIVATE).getString("token", null);
		// A stored empty string is not null, so Firebase is skipped and the length check below
		// then returns without sending anything.
		if (token == null) {
			token = FirebaseInstanceId.getInstance().getToken();
		}
		if (token == null || token.length() == 0) {
			return;
		}
		RequestParams params = new RequestParams();
		DeviceInfo.getInstance(context).fillParams(params);
		params.addQueryStringParameter("suid", suid);
		params.addQueryStringParameter("token", token);
		new HttpUtils().send(HttpMethod.GET, ServerConfig.baseUrl + "push/token/register", params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Logger.debug("push", "register: " + responseInfo.result);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Logger.debug("push", "register failed: " + msg);
			}
		});
	}
}
