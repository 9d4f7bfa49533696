/*
 * Dispatches clicks on the navigation views to LoginManager by view id; ids with no case are
 * ignored. Close always cancels and dismisses, while back does so only when goBackToPrevious
 * returns false.
 */
package com.welvaren.sdk.base.login;

import android.app.Activity;
import android.view.View;

import com.welvaren.sdk.WelvarenSDK;

/** Navigation buttons of the login and password pages (LoginPage.ID_*). */
class PageClickListener implements View.OnClickListener {
	final LoginManager manager;

	PageClickListener(LoginManager manager) {
		this.manager = manager;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case LoginPage.ID_CLOSE:
				if(manager.dialogListener != null) {
					manager.dialogListener.onCancel();
				}
				manager.dismissLoginDialog();
				break;
			case LoginPage.ID_BACK:
				if(!manager.goBackToPrevious()) {
					if(manager.dialogListener != null) {
						manager.dialogListener.onCancel();
					}
					manager.dismissLoginDialog();
				}
				break;
			case LoginPage.ID_ACCOUNT:
				manager.showAccountLogin();
				break;
			case LoginPage.ID_REGISTER:
				manager.showRegisterPage();
				break;
			case LoginPage.ID_FORGOT:
				if(manager.loginPage != null) {
					// The typed name reaches the password page through the static pendingUsername,
					// which stays unchanged when there is no login page.
					LoginManager.pendingUsername = manager.loginPage.usernameInput.editText.getText().toString().trim();
				}
				manager.showPasswordPage();
				break;
			case LoginPage.ID_GUEST:
				manager.startTempUserLogin();
				break;
			case LoginPage.ID_FACEBOOK:
				// Request codes 5 and 6 are stored in static fields for a plain sign-in;
				// AuthPageListener stores 7 for the same providers.
				LoginManager.facebookRequestCode = 5;
				WelvarenSDK.getInstance().facebookSignIn((Activity) LoginManager.context, LoginManager.facebookRequestCode);
				break;
			case LoginPage.ID_GOOGLE:
				LoginManager.googleRequestCode = 6;
				WelvarenSDK.getInstance().googleSignInAccount((Activity) LoginManager.context);
				break;
			case LoginPage.ID_AUTH:
				manager.showAuthPage();
				break;
			case LoginPage.ID_INFO:
				manager.logSdkInfo();
				break;
		}
	}
}
