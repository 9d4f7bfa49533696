package com.welvaren.sdk.base.account;

/** Tag of a saved-account row: its position in the list. */
public class ItemTag {
	/**
	 * Index into the controller's items when the row was built.
	 */
	public int position;

	public ItemTag(int position) {
		this.position = position;
	}
}
