/*
 * Static helpers for short toasts and alert dialogs. showMessage is showInfo with a translated
 * default title, and every dialog has one translated OK button that only closes it.
 */
package com.welvaren.sdk.base.network;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

import com.welvaren.sdk.I18n;

/**
 * Toasts and simple message dialogs.
 */
public class DialogUtils {

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showInfo(Context context, String title, String msg) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
				.setPositiveButton(I18n.translate("确定"), null).show();
	}

	public static void showMessage(Context context, String msg) {
		showInfo(context, I18n.translate("提示"), msg);
	}
}
