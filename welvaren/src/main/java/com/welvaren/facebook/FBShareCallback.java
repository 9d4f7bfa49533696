/*
 * Outcome pair for Welvaren.shareToFB, where both cancel and error give onShareFail.
 */
package com.welvaren.facebook;

public interface FBShareCallback {
	void onShareSuccess();

	void onShareFail();
}
