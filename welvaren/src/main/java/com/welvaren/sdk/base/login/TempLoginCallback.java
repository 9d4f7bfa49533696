package com.welvaren.sdk.base.login;

import org.json.JSONObject;

/** Guest login answer: the guest logs in; on failure the account form shows (a server refusal asks for a name). */
class TempLoginCallback implements TempUserManager.OnTempUserLoginListener {
	final LoginManager manager;

	TempLoginCallback(LoginManager manager) {
		this.manager = manager;
	}

	@Override
	public void onLoginSuccess(JSONObject content) {
		manager.hideOverlay();
		// The manager's own loginType is passed back with the content.
		manager.onLoginResult(manager.loginType, content, null);
	}

	@Override
	public void onLoginFail(String message, int code) {
		manager.hideOverlay();
		manager.showToastIfValid(message);
		// -1 marks network, parse and generic failures, which show the account form. Any other
		// code is a server refusal and opens the name page.
		if(code != -1) {
			manager.showRegNamePage();
		}
		else {
			manager.showLoginDialog();
			manager.showAccountLogin();
		}
	}
}
