/*
 * Outcome pair for Welvaren.userLoginFB, where both cancel and error give onLoginFail.
 */
package com.welvaren.facebook;

public interface FBLoginCallback {
	void onLoginSuccess();

	void onLoginFail();
}
