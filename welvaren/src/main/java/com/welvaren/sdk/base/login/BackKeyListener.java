/*
 * Consumes every Back key event on the login dialog but acts only on key-up, when no animation
 * runs and no overlay shows; other keys pass through.
 */
package com.welvaren.sdk.base.login;

import android.content.DialogInterface;
import android.view.KeyEvent;

/** Back key: one page back; on the first page it cancels the login. */
class BackKeyListener implements DialogInterface.OnKeyListener {
	final LoginManager manager;

	BackKeyListener(LoginManager manager) {
		this.manager = manager;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if(keyCode != KeyEvent.KEYCODE_BACK) {
			return false;
		}
		// Key-down events and blocked states still return true, so the dialog does not handle Back
		// itself.
		if(event.getAction() != KeyEvent.ACTION_UP || manager.animating || manager.isOverlayShown()) {
			return true;
		}
		if(!manager.goBackToPrevious()) {
			if(manager.dialogListener != null) {
				manager.dialogListener.onCancel();
			}
			manager.dismissLoginDialog();
		}
		return true;
	}
}
