/*
 * Closes the 2003/2004 alert and hides the login overlay, leaving the user on the page beneath
 * without starting any sign-in.
 */
package com.welvaren.sdk.base.login;

import android.content.DialogInterface;

/** "No" in the 2003/2004 alert. */
class ThirdPartyCancelListener implements DialogInterface.OnClickListener {
	final LoginManager manager;

	ThirdPartyCancelListener(LoginManager manager) {
		this.manager = manager;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		manager.hideOverlay();
	}
}
