/*
 * Purchase outcome listener that Welvaren.pay hands to PaymentDialog or PayController.
 */
package com.welvaren.net;

public interface SsjjPurchaseCallBackListener {
	void onPurchaseSuccess();

	void onPurchaseFailure();
}
