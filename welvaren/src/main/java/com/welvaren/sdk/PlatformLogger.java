/*
 * Reports to the platform without waiting for an answer. log prints an event line locally, then
 * passes event_id, event_name and detail to send. send adds the device fields and the current
 * user's suid and issues an asynchronous GET to ServerConfig.baseUrl plus the path. Replies are
 * ignored, and failures show only in the debug log.
 */
package com.welvaren.sdk;

import android.content.Context;
import android.util.Log;

import com.welvaren.sdk.base.data.DeviceInfo;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.xutils.HttpUtils;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.callback.RequestCallBack;
import com.welvaren.xutils.http.client.HttpMethod;

/**
 * Logs to the platform: events (GET log/event: event_id, event_name, detail) and other reports,
 * each with the device params and the logged-in account's suid.
 */
public class PlatformLogger {
	static final String TAG = "welvaren_log";

	public static void log(Context context, String eventId, String eventName, String detail) {
		log(context, eventId, eventName, detail, false);
	}

	/** printLocal: also written to logcat when the debug log is off. */
	public static void log(Context context, String eventId, String eventName, String detail, boolean printLocal) {
		// Example: eventId "api_call", name "login", empty detail gives "api_call login " with a
		// trailing space.
		String line = eventId + " " + eventName + " " + detail;
		if (printLocal) {
			// Log.i ignores Logger.enabled; the else branch prints only while the debug log is
			// switched on.
			Log.i(TAG, line);
		} else {
			Logger.debug(TAG, line);
		}
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("event_id", eventId);
		params.addQueryStringParameter("event_name", eventName);
		params.addQueryStringParameter("detail", detail);
		send(context, "log/event", params);
	}

	public static void send(Context context, String path, RequestParams params) {
		DeviceInfo.getInstance(context).fillParams(params);
		// The suid is read at the moment each report is sent, not stored.
		params.addQueryStringParameter("suid", LoginManager.getInstance().getCurrentUser().suid);
		// The URL is plain concatenation, so baseUrl needs its trailing slash; with baseUrl still
		// empty, only the bare path is requested.
		new HttpUtils().send(HttpMethod.GET, ServerConfig.baseUrl + path, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Logger.debug(TAG, "log not sent: " + msg);
			}
		});
	}
}
