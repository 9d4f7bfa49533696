package com.welvaren.sdk.base.login;

import android.app.Activity;

import com.welvaren.sdk.WelvarenSDK;

/** Switch-account page: enter the game with the pending login, change account, or bind the guest. */
class SwitchAccountHandler implements SwitchAccountListener {
	final LoginManager manager;

	SwitchAccountHandler(LoginManager manager) {
		this.manager = manager;
	}

	@Override
	public void onEnter(SwitchAccountPage page) {
		// With no pending login callback, entering acts like closing the page.
		if(manager.loginCallback != null) {
			manager.loginCallback.onLogin();
		}
		else {
			onClose(page);
		}
	}

	@Override
	public void onSwitch(SwitchAccountPage page) {
		if(manager.getCurrentUser().isTemp()) {
			// a guest left behind cannot be logged in again: ask first
			manager.tempUserView.show(manager.logoutListener);
		}
		else {
			manager.showAccountLogin();
		}
	}

	@Override
	public void onBind(SwitchAccountPage page, int way) {
		// Ways 5 and 6 start the Facebook or Google sign-in with request code 7. Every other way,
		// 0 included, opens the bind page.
		if(way == 5) {
			LoginManager.facebookRequestCode = 7;
			WelvarenSDK.getInstance().facebookSignIn((Activity) LoginManager.context, LoginManager.facebookRequestCode);
		}
		else if(way == 6) {
			LoginManager.googleRequestCode = 7;
			WelvarenSDK.getInstance().googleSignInAccount((Activity) LoginManager.context);
		}
		else {
			manager.showBindPage();
		}
	}

	@Override
	public void onClose(SwitchAccountPage page) {
		if(manager.dialogListener != null) {
			manager.dialogListener.onCancel();
		}
		// The cancel listener is told before the dialog is dismissed.
		manager.dismissLoginDialog();
	}
}
