package com.welvaren.sdk.base.login;

/** Design size of the login box (UiUtil.scale units). */
class LayoutSize {
	/**
	 * Static and not final, so they can be changed before buildLayout reads them.
	 */
	static int landscapeWidth = 660;
	static int landscapeHeight = 620;
	static int portraitWidth = 660;
	static int portraitHeight = 680;
}
