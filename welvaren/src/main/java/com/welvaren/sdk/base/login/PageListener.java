package com.welvaren.sdk.base.login;

import com.welvaren.sdk.base.data.User;

import java.util.ArrayList;

/** Form and saved-account actions of a LoginPage. */
interface PageListener {
	/** bindExisting: the bind page's "bind an existing account" button. */
	void onSubmit(LoginPage page, String userName, String password, boolean bindExisting);

	/**
	 * Source of the page's saved-account list.
	 */
	ArrayList<User> getUserList();

	void onUserSelected(String userName);

	/**
	 * userName as shown in the saved-account list.
	 */
	void onUserDeleted(String userName);
}
