/*
 * Handles the reply to an EasyPayOrderManager order request and dismisses the manager's progress
 * dialog. On a code "0" reply with content, it stores that content as payUrl and opens it in a
 * WebViewDialog. For truewallet on Android below 5, it opens the URL in an external viewer through
 * ACTION_VIEW instead. Error codes, unparsable JSON and HTTP failures each end in a toast and
 * listener.onPurchaseFailure.
 */
package com.welvaren.sdk.pay.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.welvaren.net.SsjjPurchaseCallBackListener;
import com.welvaren.sdk.I18n;
import com.welvaren.sdk.base.ui.WebViewDialog;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class OrderResponseHandler extends RequestCallBack<String> {
	final EasyPayOrderManager manager;
	final String       channel;
	final Context      context;
	final SsjjPurchaseCallBackListener listener;

	OrderResponseHandler(EasyPayOrderManager manager, String channel, Context context, SsjjPurchaseCallBackListener listener) {
		this.manager = manager;
		this.channel = channel;
		this.context = context;
		this.listener = listener;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		String responseStr = responseInfo.result;
		try {
			JSONObject jsonObject = new JSONObject(responseStr);
			String code = jsonObject.getString("code");
			// Anything that is not code "0" with non-empty content is shown to the user as a raw
			// toast and reported to the listener as a failure; an opened pay page reports nothing yet.
			if ("0".equals(code) && !"".equals(jsonObject.getString("content"))) {
				if (manager.progressDialog != null) {
					manager.progressDialog.dismiss();
				}
				manager.payUrl = jsonObject.getString("content");
				Log.i("mol_pay_EW_url",manager.payUrl);
				if ("truewallet".equals(channel)) {
					// major Android version, taken before the first dot
					int majorVersion = Integer.parseInt(Build.VERSION.RELEASE.split("\\.")[0]);
					// A release of "4.4.2" gives 4 and goes to the external viewer, while "5.1" or
					// "11" gives 5 or 11 and opens the in-app WebViewDialog.
					if (majorVersion >= 5 ) {
						new WebViewDialog(context, manager.payUrl, null, null).show("Easy2Pay","");
					}else{
						try{
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setData(Uri.parse(manager.payUrl));
							context.startActivity(intent);
						}catch(Exception e){
							Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
							listener.onPurchaseFailure();
						}
					}
				} else {
					new WebViewDialog(context, manager.payUrl, null, null).show("Easy2Pay","");
				}

			} else {
				if (manager.progressDialog != null) {
					manager.progressDialog.dismiss();
				}
				String error_str = "";
				// A reply of code "1" with content "x" is toasted as "code=1 content=x".
				error_str += "code=" + jsonObject.getString("code");
				error_str += " content=" + jsonObject.getString("content");

				Toast.makeText(context, error_str, Toast.LENGTH_SHORT).show();
				listener.onPurchaseFailure();
			}
		} catch (JSONException e) {
			// Also reached when code or content is missing; it then shows a generic network error
			// instead of the raw reply.
			e.printStackTrace();
			if (manager.progressDialog != null) {
				manager.progressDialog.dismiss();
			}
			Toast.makeText(context, I18n.translate("获取数据错误，请检查网络！\n"), Toast.LENGTH_SHORT).show();
			listener.onPurchaseFailure();
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		// msg comes from the HTTP layer and is shown without passing through I18n.
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		if (manager.progressDialog != null) {
			manager.progressDialog.dismiss();
		}
		listener.onPurchaseFailure();
	}
}
