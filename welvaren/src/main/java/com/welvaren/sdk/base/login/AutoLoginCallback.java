/*
 * Handles the server's answer to an auto-login by parsing the body as JSON. Code 0 reopens the
 * login dialog and passes the content object to onLoginResult. Any other code, a parse error or an
 * HTTP failure goes through fail. The answer is ignored when hasCancel() is true.
 */
package com.welvaren.sdk.base.login;

import com.welvaren.sdk.base.data.User;
import com.welvaren.sdk.base.network.NetworkUtils;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer to an auto-login. Dropped when the user left the auto-login page with "switch". Success
 * logs in (after an earlier login the switch-account page then waits in the dialog); failure goes
 * to handleLoginError.
 */
class AutoLoginCallback extends RequestCallback {
	final LoginManager manager;
	final boolean showPages;
	final User user;
	final boolean showError;

	AutoLoginCallback(LoginManager manager, boolean showPages, User user, boolean showError) {
		this.manager = manager;
		this.showPages = showPages;
		this.user = user;
		this.showError = showError;
	}

	@Override
	public void onFailure(HttpException exception, String msg) {
		log("auto", exception, msg);
		// showPages limits the pagesCleared check to auto-logins that put up their own page, so a
		// silent auto-login still reports its failure after the pages were cleared.
		if(hasCancel() || (showPages && manager.pagesCleared)) return;
		fail(NetworkUtils.getErrorMessage(LoginManager.context, NetworkUtils.toErrorCode(msg)));
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		log("auto", responseInfo);
		if(hasCancel() || (showPages && manager.pagesCleared)) return;
		try {
			JSONObject json = new JSONObject(responseInfo.result);
			if(json.getInt("code") == 0) {
				manager.hideOverlay();
				manager.showLoginDialog();
				if(showPages) {
					manager.clearPages();
				}
				// The login type is read from the manager when the answer arrives, not captured
				// when the request was made.
				manager.onLoginResult(manager.loginType, new JSONObject(json.getString("content")), null);
			}
			else {
				fail(json.optString("content"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// A body that is not JSON, has no code, or has content that is not a JSON object ends
			// here with the manager's generic errorMessage.
			fail(manager.errorMessage);
		}
	}

	/**
	 * This is the shared failure path. The overlay always goes, the pages go only when this
	 * callback showed them, and the user and both flags are passed on to handleLoginError.
	 */
	private void fail(String message) {
		manager.hideOverlay();
		if(showPages) {
			manager.clearPages();
		}
		manager.handleLoginError(user, showError, showPages, message);
	}
}
