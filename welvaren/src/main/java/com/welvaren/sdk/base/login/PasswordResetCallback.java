/*
 * Handles the reply to the reset-mail request sent by PasswordSwitchHandler, hiding the overlay
 * first. A code of 0 opens the mail-sent page. A network error, a non-zero code or a reply that is
 * not valid JSON shows a toast instead. Each failure path sets manager.resetTime back to 0, which
 * lifts the one-minute wait so the user can send again at once.
 */
package com.welvaren.sdk.base.login;

import com.welvaren.sdk.base.network.NetworkUtils;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

/** Answer to the password-reset mail request: the mail-sent page, or the server's refusal. */
class PasswordResetCallback extends RequestCallback {
	final LoginManager manager;

	PasswordResetCallback(LoginManager manager) {
		this.manager = manager;
	}

	@Override
	public void onFailure(HttpException exception, String msg) {
		log("pwd", exception, msg);
		// A reply that arrives after the login dialog was closed or replaced is logged and then
		// ignored.
		if(hasCancel()) return;
		manager.hideOverlay();
		manager.resetTime = 0L;
		manager.showToastIfValid(NetworkUtils.getErrorMessage(LoginManager.context, NetworkUtils.toErrorCode(msg)));
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		log("pwd", responseInfo);
		if(hasCancel()) return;
		manager.hideOverlay();
		try {
			JSONObject json = new JSONObject(responseInfo.result);
			if(json.getInt("code") == 0) {
				manager.showEmailResetPage();
			}
			else {
				manager.resetTime = 0L;
				manager.showToastIfValid(json.optString("content"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			manager.resetTime = 0L;
			manager.showToastIfValid(manager.errorMessage);
		}
	}
}
