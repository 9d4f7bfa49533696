package com.welvaren.sdk;

/**
 * Run after each pay configuration reply, success or failure.
 */
public interface CheckoutCallback {
	/**
	 * Takes no argument; the implementer reads the new state itself.
	 */
	void refresh();
}
