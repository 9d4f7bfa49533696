package com.welvaren.sdk.base.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.welvaren.net.WelvarenLogoutListener;
import com.welvaren.sdk.I18n;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.data.User;

/** The logout dialog: on "OK" the login is cleared (and the provider signed out) and the listener told. */
class LogoutHelper {

	/** The saved accounts must be at hand even when no login ran in this process. */
	static void init(Activity activity) {
		// Only fills what is unset. A context or store from an earlier login is kept.
		if(LoginManager.context == null) {
			LoginManager.context = activity;
		}
		if(LoginManager.userStore == null) {
			LoginManager.userStore = new UserStore(activity);
		}
	}

	/**
	 * Nothing changes until OK. Cancel leaves the login as it is.
	 */
	static void logout(Activity activity, final WelvarenLogoutListener listener) {
		new AlertDialog.Builder(activity)
				.setTitle(I18n.translate("提示"))
				.setMessage(I18n.translate("确定要退出登录吗？"))
				.setPositiveButton(I18n.translate("确定"), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						LoginManager manager = LoginManager.getInstance();
						// Read before clearLoginState, so its name can still pick the provider to
						// sign out. It must not be null.
						User user = manager.getCurrentUser();
						manager.dismissLoginDialog();
						manager.clearLoginState();
						// Dropped so that no earlier login callback runs after the logout.
						manager.loginCallback = null;
						// The provider is known only by a substring of the user name. A name with
						// neither substring signs out of nothing.
						if(user.userName.contains("facebook")) {
							WelvarenSDK.getInstance().facebookLogout();
						}
						else if(user.userName.contains("google")) {
							WelvarenSDK.getInstance().googleSignOut();
						}
						// The listener is told last, after the state is cleared.
						if(listener != null) {
							listener.onLogout();
						}
					}
				})
				.setNegativeButton(I18n.translate("取消"), null)
				.show();
	}
}
