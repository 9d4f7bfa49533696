/*
 * Runs the guest login. startLogin copies the constructor's listener into activeListener, marks
 * the SDK as in guest mode and checks the device id, asking for the phone-state permission when
 * the id matches a fixed value. Then requestTempLogin sends a GET with the device parameters and a
 * language cookie. Its callback turns the server's JSON "code" into exactly one onLoginSuccess or
 * onLoginFail on activeListener, except for a few codes that produce no call. OnGetSykeyListener
 * is the callback type SykeyCallback reports to.
 */
package com.welvaren.sdk.base.login;

import android.Manifest;
import android.content.Context;
import android.util.Log;

import com.welvaren.net.RequestPermissionListener;
import com.welvaren.net.Welvaren;
import com.welvaren.sdk.I18n;
import com.welvaren.sdk.ServerConfig;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.data.DeviceInfo;
import com.welvaren.sdk.base.network.NetworkUtils;
import com.welvaren.sdk.base.network.StringUtils;
import com.welvaren.xutils.HttpUtils;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.client.HttpMethod;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Guest login; asks for the {@link android.Manifest.permission#READ_PHONE_STATE} permission when no device id is available
 */
final class TempUserManager {

	/**
	 * Also used by SykeyCallback as its debug log tag.
	 */
	static String tag = "temp";
	static String cachedSykey = null;

	final Context context;
	DeviceInfo deviceInfo;

	private final SessionStore sessionStore;

	/**
	 * The listener given here is only stored. It reaches the request callbacks when startLogin
	 * copies it into activeListener.
	 */
	TempUserManager(Context context, OnTempUserLoginListener onTempUserLoginListener) {
		this.context = context;
		this.loginListener = onTempUserLoginListener;
		this.deviceInfo = DeviceInfo.getInstance(context);
		this.sessionStore = new SessionStore(context);
	}

	/**
	 * Results go to activeListener, which is read when the response arrives. A call made before
	 * startLogin has no one to report to.
	 */
	final void requestTempLogin() {
		LoginManager.getInstance().showLoadingMessage(I18n.translate("游客登录..."));
		String url = ServerConfig.baseUrl + "user/entry/direct_login";
		RequestParams params = new RequestParams();
		deviceInfo.fillParams(params);
		String cookies = LoginManager.getInstance().getLanguageParam();
		HttpUtils httpUtils = new HttpUtils(60000);
		httpUtils.configCurrentHttpCacheExpiry(1L);
		params.addHeader("Cookie", cookies);
		httpUtils.send(HttpMethod.GET, url, params, new RequestCallback() {
			@Override
			public void onFailure(HttpException exception, String msg) {
				super.onFailure(exception, msg);
				log("temp", exception, msg);

				if (hasCancel()) return;
				// errTip stays empty when toErrorCode recognises nothing and returns 0. For
				// example, a message containing "UnknownHostException" gives 1001 and a network
				// message ending in "(Error Code: 1001)".
				String errTip = "";
				int errCode = NetworkUtils.toErrorCode(msg);
				if (errCode > 0) {
					errTip = NetworkUtils.getErrorMessage(context, errCode);
				}
				if (activeListener != null) {
					activeListener.onLoginFail(errTip, -1);
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				super.onSuccess(responseInfo);
				log("temp", responseInfo);
				if (hasCancel()) return;
				String result = responseInfo.result;
				// An error response is passed on as the failure message exactly as received.
				if (StringUtils.isErrorResponse(result)) {
					if (activeListener != null) {
						activeListener.onLoginFail(result, -1);
					}
				} else if (StringUtils.isValidResponse(result)) {
					try {
						JSONObject json = new JSONObject(result);
						if (json.has("code")) {
							int code = json.getInt("code");
							// Code -1 reports the server's "content" text with -1. Code 0 parses
							// "content" a second time, as a JSON string holding an object. Any
							// other code not listed below is reported with the server's own code.
							switch (code) {
								case -1:
									String msg = json.getString("content");
									if (activeListener != null) {
										activeListener.onLoginFail(msg, -1);
									}
									break;
								case 0:
									JSONObject content = new JSONObject(json.getString("content"));
									if (activeListener != null) {
										activeListener.onLoginSuccess(content);
									}
									break;
								// These four codes end the request with no listener call at all,
								// so the caller gets neither success nor failure.
								case 102:
								case 103:
								case 105:
								case 106:
									break;
								default:
									String serverMessage = json.getString("content");
									if (activeListener != null) {
										activeListener.onLoginFail(serverMessage, code);
									}
									break;
							}
						} else {
							if (activeListener != null) {
								activeListener.onLoginFail(I18n.translate("游客登录失败"), -1);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						if (StringUtils.isErrorResponse(result)) {
							Log.w("", "" + result);
						}
						if (activeListener != null) {
							activeListener.onLoginFail(I18n.translate("游客登录失败"), -1);
						}
					}
				} else {
					if (activeListener != null) {
						activeListener.onLoginFail(I18n.translate("游客登录失败"), -1);
					}
				}
			}
		});
	}

	/**
	 * Set by startLogin and read by every callback in requestTempLogin.
	 */
	OnTempUserLoginListener activeListener = null;

	private OnTempUserLoginListener loginListener = null;

	/**
	 * When deviceId equals the placeholder all-digit value, asks for READ_PHONE_STATE; after a grant
	 * it checks again, after a denial it logs in with the id it has.
	 */
	private void loginWithPermission() {
		// The flag is set before any request or permission prompt, so it is already true while the
		// prompt is showing.
		WelvarenSDK.TempLogin = true;
		deviceInfo = DeviceInfo.getInstance(context);
		// A grant re-enters this method and re-reads DeviceInfo, so the id is checked again. A
		// denial goes straight to the request with the id as it stands.
		if ("0000000000000".equals(deviceInfo.deviceId)) {
			Welvaren.getInstance()
					.checkPermissions(
						context,
						Manifest.permission.READ_PHONE_STATE,
						I18n.translate("游客试玩功能需要确保该设备是可识别的设备，如需使用该功能，请授予电话管理权限"),
						new RequestPermissionListener() {
							@Override
							public void onGranted() {
								// 优先尝试登录
								loginWithPermission();
							}

							@Override
							public void onDenied() {
								// 尝试继续登录
								requestTempLogin();
							}
						});
		} else {
			requestTempLogin();
		}
	}

	/**
	 * activeListener must be assigned before loginWithPermission, because the request callbacks
	 * read it.
	 */
	protected void startLogin() {
		activeListener = loginListener;
		loginWithPermission();
	}

	static interface OnGetSykeyListener {
		void onSuccess(String sykey);

		void onFail();
	}

	/**
	 * The code is -1 for transport failures, error bodies, parse failures and the server's own -1.
	 * Other server codes are passed through unchanged.
	 */
	static interface OnTempUserLoginListener {
		void onLoginSuccess(JSONObject content);
		void onLoginFail(String message, int code);
	}
}
