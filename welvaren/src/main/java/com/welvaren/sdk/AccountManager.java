package com.welvaren.sdk;

/**
 * Actions on the saved-account list (AccountListController); implemented by whoever shows the list.
 */
public interface AccountManager {
	/**
	 * Called from the saved-account list for the chosen entry.
	 */
	void login(String userName, String password);

	void deleteAccount(String userName, String accountId);
}
