package com.welvaren.net;

public interface RequestPermissionListenter {
	void onGranted();

	void onDenied();
}
