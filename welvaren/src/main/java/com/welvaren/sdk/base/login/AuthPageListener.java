package com.welvaren.sdk.base.login;

import android.app.Activity;

import com.welvaren.sdk.WelvarenSDK;

/** Binds the guest to a Facebook or Google account; the answer comes back as login type 7. */
class AuthPageListener implements AuthListener {
	final LoginManager manager;

	AuthPageListener(LoginManager manager) {
		this.manager = manager;
	}

	@Override
	public void onAuth(int way) {
		if(way == 5) {
			// The code is set before sign-in starts, so the provider's answer is read as a guest
			// bind (7) rather than a plain Facebook login (5).
			LoginManager.facebookRequestCode = 7;
			// LoginManager.context must be an Activity here, or the cast throws.
			WelvarenSDK.getInstance().facebookSignIn((Activity) LoginManager.context, LoginManager.facebookRequestCode);
		}
		else {
			LoginManager.googleRequestCode = 7;
			WelvarenSDK.getInstance().googleSignInAccount((Activity) LoginManager.context);
		}
	}

	@Override
	public void onBack() {
		manager.goBackToPrevious();
	}
}
