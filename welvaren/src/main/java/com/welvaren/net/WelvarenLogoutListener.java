/*
 * Welvaren.authLogout passes it unchanged to LoginManager.logout.
 */
package com.welvaren.net;

public interface WelvarenLogoutListener {
	void onLogout();
}
