package com.welvaren.sdk.base.login;

import android.app.Dialog;
import android.util.Log;

import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.callback.RequestCallBack;

/**
 * Base of the login HTTP callbacks: logging, and the cancel state (the login dialog was closed or
 * replaced since the request was sent, so its result is no longer wanted).
 */
abstract class RequestCallback extends RequestCallBack<String> {

	/**
	 * Captured when the callback is made, so it must be made while its dialog is current.
	 */
	private final Dialog dialog = LoginManager.loginDialog;

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
	}

	@Override
	public void onFailure(HttpException exception, String msg) {
	}

	boolean hasCancel() {
		// Compared by identity. A dialog closed to null or reopened as a new object both count as
		// a cancel.
		return dialog != LoginManager.loginDialog;
	}

	void log(String tag, HttpException exception, String msg) {
		// The exception may be null. Then only the message is logged.
		Log.i(tag, "request failed: " + msg + (exception == null ? "" : " (" + exception.getExceptionCode() + ")"));
	}

	void log(String tag, ResponseInfo responseInfo) {
		Log.i(tag, "request done: " + (responseInfo == null ? null : responseInfo.result));
	}
}
