package com.welvaren.pay.gwallet;

/**
 * The platform's verdict on a reported Google order.
 */
public interface ResultCallback {
	/**
	 * success is true only for a reply whose code is "0"; message is the content or the error
	 * text.
	 */
	void onResult(OrderInfo order, boolean success, String message);
}
