/*
 * Hides the overlay, then parses the body as JSON and dispatches on its code. The stored request
 * supplies the type passed to onLoginResult and decides whether a refusal becomes the password
 * hint. Answers for which hasCancel() is true are ignored entirely.
 */
package com.welvaren.sdk.base.login;

import com.welvaren.sdk.base.network.NetworkUtils;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer to a login, register, bind, Google or Facebook request. Code 0 logs in; 2003/2004 offer the
 * bound Facebook/Google account; a refused name login asks about the password; other refusals are shown.
 */
class LoginRequestCallback extends RequestCallback {
	final LoginManager manager;
	final LoginRequest request;

	LoginRequestCallback(LoginManager manager, LoginRequest request) {
		this.manager = manager;
		this.request = request;
	}

	@Override
	public void onFailure(HttpException exception, String msg) {
		log("login", exception, msg);
		if(hasCancel()) return;
		manager.hideOverlay();
		// An HTTP failure maps the message to an error code and shows the localized text as a
		// toast; the form is left as it was.
		manager.showToastIfValid(NetworkUtils.getErrorMessage(LoginManager.context, NetworkUtils.toErrorCode(msg)));
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		log("login", responseInfo);
		if(hasCancel()) return;
		manager.hideOverlay();
		try {
			JSONObject json = new JSONObject(responseInfo.result);
			int code = json.getInt("code");
			String content = json.optString("content");
			if(code == 0) {
				manager.onLoginResult(request.type, new JSONObject(content), null);
			}
			else if(code == 2003 || code == 2004) {
				manager.showThirdPartyConflict(code, content);
			}
			else if(request.userName != null && request.type != 4 && request.type != 8) {
				// Example: a type 7 bind with a user name, refused with a non-zero code other than
				// 2003 or 2004, stores the name in pendingUsername and shows the password hint. A
				// type 4 or 8 register refusal falls through to the toast instead.
				LoginManager.pendingUsername = request.userName;
				manager.showPasswordHint(request.userName);
			}
			else {
				// Empty content falls back to the manager's errorMessage.
				manager.showToastIfValid(content.length() > 0 ? content : manager.errorMessage);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			manager.showToastIfValid(manager.errorMessage);
		}
	}
}
