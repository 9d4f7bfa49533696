/*
 * Passes a third-party sign-in dialog's results on to the login manager. Cancel, error and
 * exception go to the manager's caller listener when it is set. A completion logs an event chosen
 * by LoginManager.pageType and feeds the values to onLoginResult as type 5.
 */
package com.welvaren.sdk.base.login;

import android.os.Bundle;

import com.welvaren.net.DialogError;
import com.welvaren.net.WelvarenDialogListener;
import com.welvaren.net.WelvarenException;
import com.welvaren.sdk.PlatformLogger;

public class LoginWelvarenDialogListenerImpl implements WelvarenDialogListener {

	/**
	 * dialogListener is read at each call, so a listener swapped in later is the one used.
	 */
	final LoginManager manager;

	public LoginWelvarenDialogListenerImpl(LoginManager loginManager) {
		this.manager = loginManager;
	}

	@Override
        public void onCancel() {
                if (manager.dialogListener != null) {
                        manager.dialogListener.onCancel();
                }
        }

        @Override
        public void onComplete(Bundle values) {
                // Page type 2 logs the guest-bind event; any other value logs the login event.
                if (LoginManager.pageType == 2)
                {
                        PlatformLogger.log(LoginManager.context, "guest_04", "guest_fb_bind_succeed", "");
                } else
                {
                        PlatformLogger.log(LoginManager.context, "login_101", "login_fb_succeed", "");
                }
                // The user is built from the dialog's values, so they go in as the data object too.
                java.util.HashMap<String, Object> data = new java.util.HashMap<String, Object>();
                for (String key : values.keySet()) data.put(key, values.get(key));
                // Type 5 puts the user in the secondary slot and records no session.
                manager.onLoginResult(5, new org.json.JSONObject(data), values);
        }

        @Override
        public void onError(DialogError e) {
                if (manager.dialogListener != null) {
                        manager.dialogListener.onError(e);
                }
        }

        @Override
        public void onWelvarenException(WelvarenException e) {
                if (manager.dialogListener != null) {
                        manager.dialogListener.onWelvarenException(e);
                }

        }

}
