/*
 * Parses the purchase JSON once, in the constructor, into final fields, and keeps the raw data and
 * signature unchanged so the server can check them.
 */
package com.welvaren.pay.gwallet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A finished Google Play purchase: the signed purchase data and its signature.
 */
public class OrderInfo {
	public final String orderId;
	public final String productId;
	public final String purchaseToken;
	public final String purchaseData;
	public final String signature;

	/**
	 * Throws JSONException when the data is not JSON or lacks productId or purchaseToken; a
	 * missing orderId becomes an empty string instead.
	 */
	public OrderInfo(String purchaseData, String signature) throws JSONException {
		JSONObject json = new JSONObject(purchaseData);
		this.orderId = json.optString("orderId");
		this.productId = json.getString("productId");
		this.purchaseToken = json.getString("purchaseToken");
		this.purchaseData = purchaseData;
		this.signature = signature;
	}

	/**
	 * Gives only the two ids, leaving out the token, raw data and signature.
	 */
	String toLogString() {
		return "orderId=" + orderId + " productId=" + productId;
	}
}
