/*
 * Shows a non-cancelable alert from a lazily created singleton. Retry calls LoginManager.login
 * again with the same context and listener; cancel dismisses the login dialog and then calls the
 * listener's onCancel.
 */
package com.welvaren.sdk.base.login;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.welvaren.net.WelvarenDialogListener;
import com.welvaren.sdk.I18n;

/** "Login failed" after an auto-login: try again, or cancel the login. */
class LoginFailDialog {
	private static LoginFailDialog instance;

	static LoginFailDialog getInstance() {
		if(instance == null) {
			instance = new LoginFailDialog();
		}
		return instance;
	}

	void show(final Context context, final WelvarenDialogListener listener) {
		// Because setCancelable(false) is set, Back and outside taps do nothing, so the user has
		// to choose retry or cancel.
		new AlertDialog.Builder(context)
				.setTitle(I18n.translate("提示"))
				.setMessage(I18n.translate("登录失败，请重新登录"))
				.setCancelable(false)
				.setPositiveButton(I18n.translate("再試一次"), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						LoginManager.getInstance().login(context, listener);
					}
				})
				.setNegativeButton(I18n.translate("取消"), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						LoginManager.getInstance().dismissLoginDialog();
						if(listener != null) {
							listener.onCancel();
						}
					}
				})
				.show();
	}
}
