/*
 * Callback interface for the outcomes of a version check: no newer version, storage missing, a
 * forced or normal update cancelled or started, failures, network errors and SDK exceptions.
 */
package com.welvaren.net;

public interface WelvarenVersionUpdateListener {
	void onNotNewVersion();

	void onNotSDCard();

	void onCancelForceUpdate();

	void onCancelNormalUpdate();

	void onCheckVersionFailure();

	void onForceUpdateLoading();

	void onNormalUpdateLoading();

	void onNetWorkError();

	void onWelvarenException(WelvarenException e);
}
