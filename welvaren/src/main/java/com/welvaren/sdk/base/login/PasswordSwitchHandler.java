/*
 * Acts on the password pages' buttons for LoginManager: it checks and throttles reset-mail
 * requests, and moves back or on to account login.
 */
package com.welvaren.sdk.base.login;

import com.welvaren.sdk.I18n;

/** Password pages: sends the reset mail (at most once a minute) and leaves the pages. */
class PasswordSwitchHandler implements PasswordSwitchListener {
	final LoginManager manager;

	PasswordSwitchHandler(LoginManager manager) {
		this.manager = manager;
	}

	@Override
	public void onSubmit(String email) {
		if(!email.contains("@")) {
			manager.showToastIfValid(I18n.translate("请输入正确的邮箱"));
			return;
		}
		// resetTime is stamped before the request is sent, so a second send 30 000 ms later is
		// refused. A failure reported by PasswordResetCallback sets it to 0, which allows a retry
		// at once.
		if(System.currentTimeMillis() - manager.resetTime < 60000L) {
			manager.showToastIfValid(I18n.translate("请稍后"));
			return;
		}
		manager.resetTime = System.currentTimeMillis();
		manager.updateCurrentPage();
		manager.showLoadingMessage(I18n.translate("请稍后"));
		manager.requestPasswordReset(email);
	}

	@Override
	public void onBack() {
		manager.goBackToPrevious();
	}

	@Override
	public void onDone() {
		manager.showAccountLogin();
	}
}
