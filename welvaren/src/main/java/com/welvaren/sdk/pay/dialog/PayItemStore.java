package com.welvaren.sdk.pay.dialog;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the products parsed from pay/util/config. ConfigResponseHandler fills it, the recharge
 * view reads it per channel.
 */
class PayItemStore {
	private static PayItemStore instance;
	/**
	 * Arrays start empty rather than null, so readers can loop before any config arrives.
	 */
	private PayItem[] googleItems = new PayItem[0];
	private PayItem[] easy2PayItems = new PayItem[0];
	private PayItem[] newEasy2PayItems = new PayItem[0];
	private Map cardItems = new HashMap();

	static PayItemStore getInstance() {
		if (instance == null) {
			instance = new PayItemStore();
		}
		return instance;
	}

	/**
	 * The references are replaced as given; passing null makes the matching getter return null.
	 */
	void setProducts(PayItem[] google, PayItem[] easy2pay, PayItem[] newEasy2pay, Map byChannel) {
		googleItems = google;
		easy2PayItems = easy2pay;
		newEasy2PayItems = newEasy2pay;
		cardItems = byChannel;
	}

	Map getCardItems() {
		return cardItems;
	}

	PayItem[] getEasy2PayItems() {
		return easy2PayItems;
	}

	PayItem[] getNewEasy2PayItems() {
		return newEasy2PayItems;
	}

	PayItem[] getGoogleItems() {
		return googleItems;
	}
}
