/*
 * Turns the HTTP result of a sykey request into a call on an OnGetSykeyListener. A "sykey" string
 * read from the JSON body goes to onSuccess. Transport failures, bodies containing "error",
 * invalid responses and JSON without that key go to onFail. Error responses only show a message
 * dialog and make no listener call.
 */
package com.welvaren.sdk.base.login;

import android.content.Context;

import com.welvaren.sdk.ErrorReporter;
import com.welvaren.sdk.Logger;
import com.welvaren.sdk.base.network.DialogUtils;
import com.welvaren.sdk.base.network.StringUtils;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.sdk.I18n;

import org.json.JSONException;
import org.json.JSONObject;

final class SykeyCallback extends RequestCallback {

	final Context context;
	final TempUserManager.OnGetSykeyListener listener;

	SykeyCallback(Context context, TempUserManager.OnGetSykeyListener listener) {
		this.context = context;
		this.listener = listener;
	}

	@Override
	public void onFailure(HttpException exception, String msg) {
		super.onFailure(exception, msg);
		log("sk", exception, msg);
		// A cancelled request stops here, so the listener hears nothing from it.
		if (hasCancel()) return;
		if (listener != null) {
			listener.onFail();
		}
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		super.onSuccess(responseInfo);
		log("sk", responseInfo);
		if (hasCancel()) return;
		Logger.debug(TempUserManager.tag, "log finish");
		String result = responseInfo.result;
		// The raw response body is appended to the translated dialog text, and neither listener
		// method runs on this branch.
		if (StringUtils.isErrorResponse(result)) {
			DialogUtils.showMessage(context, I18n.translate("获取数据错误，请检查网络！\n") + result);
		} else {
			// The return after onSuccess keeps onFail from also firing. A missing "sykey" key,
			// unparsable JSON or a null listener drops through to the onFail check below.
			if (StringUtils.isValidResponse(result) && result.indexOf("error") < 0) {
				try {
					String sykey = new JSONObject(result).getString("sykey");
					if (listener != null) {
						listener.onSuccess(sykey);
						return;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ErrorReporter.report(e);
				}
			}
			if (listener != null) {
				listener.onFail();
			}
		}
	}
}
