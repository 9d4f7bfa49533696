/*
 * Answer to Welvaren.checkPermissions; onDenied also fires when the rationale's negative button is
 * pressed.
 */
package com.welvaren.net;

public interface RequestPermissionListener {
	void onGranted();

	void onDenied();
}
