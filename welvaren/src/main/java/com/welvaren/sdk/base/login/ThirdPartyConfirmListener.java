/*
 * Closes the alert and the overlay, then signs out of the provider named by the error code and
 * starts its sign-in again. 2003 means Facebook and 2004 means Google. Any other code does nothing
 * further.
 */
package com.welvaren.sdk.base.login;

import android.app.Activity;
import android.content.DialogInterface;

import com.welvaren.sdk.WelvarenSDK;

/** "Yes" in the 2003/2004 alert: log in with the Facebook or Google account the user is bound to. */
class ThirdPartyConfirmListener implements DialogInterface.OnClickListener {
	final LoginManager manager;
	final int errCode;

	ThirdPartyConfirmListener(LoginManager manager, int errCode) {
		this.manager = manager;
		this.errCode = errCode;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		manager.hideOverlay();
		// The request codes stored here, 5 and 6, differ from the 7 that SwitchAccountHandler
		// stores for binding. Code that reads them later can therefore tell these sign-ins apart
		// from bind sign-ins.
		if(errCode == 2003) {
			LoginManager.facebookRequestCode = 5;
			WelvarenSDK.getInstance().facebookLogout();
			WelvarenSDK.getInstance().facebookSignIn((Activity) LoginManager.context, LoginManager.facebookRequestCode);
		}
		else if(errCode == 2004) {
			LoginManager.googleRequestCode = 6;
			WelvarenSDK.getInstance().googleSignOut();
			WelvarenSDK.getInstance().googleSignInAccount((Activity) LoginManager.context);
		}
	}
}
