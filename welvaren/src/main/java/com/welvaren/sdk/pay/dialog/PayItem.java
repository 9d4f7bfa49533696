package com.welvaren.sdk.pay.dialog;

/**
 * One amount that can be bought: product id, image file, label, price label and raw price.
 */
class PayItem {
	String id;
	String image;
	String label;
	String priceLabel;
	/**
	 * rawPrice becomes the amount wallet channels send; priceLabel is only displayed.
	 */
	String rawPrice;

	PayItem(String id, String image, String label, String priceLabel, String rawPrice) {
		this.id = id;
		this.image = image;
		this.label = label;
		this.priceLabel = priceLabel;
		this.rawPrice = rawPrice;
	}
}
