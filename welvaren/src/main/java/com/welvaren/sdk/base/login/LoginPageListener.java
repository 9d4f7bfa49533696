/*
 * Validates a submitted form and turns it into a LoginRequest whose type follows the page.
 * Register pages send 4, the bind-existing button sends 7 with the current user's name and suid,
 * the bind form sends 8 for a temp user or 4 otherwise, and other pages keep manager.loginType.
 * Picking a saved account starts an auto-login by case-insensitive name match; deleting removes
 * the user and clears userListLoaded.
 */
package com.welvaren.sdk.base.login;

import com.welvaren.sdk.I18n;
import com.welvaren.sdk.base.data.User;

import java.util.ArrayList;

/** Sends the forms of the login pages and answers their saved-account list. */
class LoginPageListener implements PageListener {
	final LoginManager manager;

	LoginPageListener(LoginManager manager) {
		this.manager = manager;
	}

	@Override
	public void onSubmit(LoginPage page, String userName, String password, boolean bindExisting) {
		// An empty name (already trimmed) stops here with a toast, and no request is sent.
		if(userName.length() == 0) {
			manager.showToastIfValid(I18n.translate("请输入账号"));
			return;
		}
		if(!manager.isValidPassword(password)) {
			manager.showToastIfValid(I18n.translate("密码长度为6-32位"));
			return;
		}
		manager.updateCurrentPage();
		LoginRequest request = new LoginRequest(manager);
		request.userName = userName;
		request.password = password;
		User user = manager.getCurrentUser();
		if(page.pageType == LoginPage.TYPE_REGISTER || page.pageType == LoginPage.TYPE_NAME_REGISTER) {
			request.type = 4;
		}
		else if(page.pageType == LoginPage.TYPE_BIND && bindExisting) {
			// the guest is retired into the account logged in with
			request.type = 7;
			request.gameUser = user.userName;
			request.needBind = "1";
			request.gameBindSuid = user.suid;
		}
		else if(page.pageType == LoginPage.TYPE_BIND) {
			// a guest is registered under the name; anyone else gets a new account
			request.type = user.isTemp() ? 8 : 4;
			request.gameUser = user.userName;
		}
		manager.showLoadingMessage(I18n.translate("登录中..."));
		manager.doLogin(request);
	}

	@Override
	public ArrayList<User> getUserList() {
		return manager.getUserList();
	}

	@Override
	public void onUserSelected(String userName) {
		for(User user : manager.getUserList()) {
			if(user.userName.equalsIgnoreCase(userName)) {
				manager.updateCurrentPage();
				// The first case-insensitive match wins; if no name matches, nothing happens.
				manager.autoLogin(user, false, true);
				return;
			}
		}
	}

	@Override
	public void onUserDeleted(String userName) {
		manager.removeUser(userName);
		manager.userListLoaded = false;
	}
}
