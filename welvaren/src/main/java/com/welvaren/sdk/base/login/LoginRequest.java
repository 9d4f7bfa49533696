package com.welvaren.sdk.base.login;

/**
 * One login, register or bind request (type 4 register, 7 bind, 8 register the guest, other login).
 */
class LoginRequest {
	int type;
	String userName;
	String password;
	String captchaId;
	String captcha;
	String gameUser;
	String needBind;
	String gameBindSuid;

	/**
	 * Starts from the manager's current loginType. Callers override it for register and bind.
	 */
	LoginRequest(LoginManager manager) {
		type = manager.loginType;
	}

	/**
	 * Copies all eight fields of the given request.
	 */
	LoginRequest(LoginManager manager, LoginRequest request) {
		type = request.type;
		userName = request.userName;
		password = request.password;
		captchaId = request.captchaId;
		captcha = request.captcha;
		gameUser = request.gameUser;
		needBind = request.needBind;
		gameBindSuid = request.gameBindSuid;
	}
}
