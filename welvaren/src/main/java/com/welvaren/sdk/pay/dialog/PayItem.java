package com.welvaren.sdk.pay.dialog;

/**
 * One amount that can be bought: product id, image file, label, price label and raw price.
 */
class PayItem {
	String id;
	String title;
	String price;
	String amount;
	String desc;

	PayItem(String id, String title, String price, String amount, String desc) {
		this.id = id;
		this.title = title;
		this.price = price;
		this.amount = amount;
		this.desc = desc;
	}
}
