/*
 * Handles button clicks in the saved-account list. onClick reads the row index from the clicked
 * view's tag: rows of type "1" log in again with the stored credentials, and other rows open a
 * confirmation dialog whose listeners receive this controller and the account. removeAccount
 * deletes the account through AccountManager, using the index stored in a SlideView's ItemTag.
 * formatRelativeTime turns a stored millisecond timestamp into a translated "time ago" label.
 */
package com.welvaren.sdk.base.account;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.BaseAdapter;

import com.welvaren.sdk.AccountManager;
import com.welvaren.sdk.I18n;
import com.welvaren.sdk.base.data.AccountInfo;
import com.welvaren.sdk.base.ui.ListViewCompat;
import com.welvaren.sdk.base.ui.SlideView;

import java.util.List;

/**
 * 帐号列表中按钮的点击事件处理。
 */
public class AccountListController implements View.OnClickListener {
	/**
	 * The rows shown in the list; positions taken from view tags index into it.
	 */
	List<AccountInfo> items;
	ListViewCompat listView;
	BaseAdapter adapter;
	Context context;
	AccountManager accountManager;
	int position;
	Drawable activeIcon;
	Drawable normalIcon;
	/**
	 * 时间格式化函数，将毫秒时间戳转为相对时间描述
	 */
	protected static String formatRelativeTime(String timestamp) {
		// A null, empty or "null" timestamp shows as "long ago". Any other text that is not a
		// number makes Long.parseLong throw NumberFormatException to the caller.
		if (timestamp==null || "".equals(timestamp)|| "null".equals(timestamp.trim())) {
			return I18n.translate("很久前");
		}

		String text = "";
		long time = Long.parseLong(timestamp);
		long timeDiff = System.currentTimeMillis() - time;
		// Whole units are taken by integer division, and minutes are rounded down to tens. For
		// example, 25 minutes gives 20 minutes ago, 90 minutes gives 1 hour, and 30 hours gives 1
		// day. Ten minutes or less, or a timestamp in the future, shows as "just now".
		if (timeDiff > 1000 * 60 * 60 * 24) {
			int day = (int) (timeDiff / 1000 / 60 / 60 / 24);
			text = day + I18n.translate(" 天前");
		} else if (timeDiff > 1000 * 60 * 60) {
			int hour = (int) (timeDiff / 1000 / 60 / 60);
			text = hour + I18n.translate(" 小时前");
		} else if (timeDiff > 1000 * 60 * 10) {
			int minute = (int) (timeDiff / 1000 / 60);
			minute = minute / 10 * 10;
			text = minute + I18n.translate(" 分钟前");
		} else {
			text = I18n.translate("刚刚");
		}
		return text;
	}

	public void removeAccount(SlideView view) {
		// A SlideView's tag is an ItemTag, unlike the plain Integer tag that onClick expects on
		// its views.
		ItemTag tag = (ItemTag) view.getTag();
		AccountInfo info = items.get(tag.position);
		accountManager.deleteAccount(info.userName,info.accountId);
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
	}
	
	private Dialog dialog;
	
	

	public void onClick(final View v) {
		// The tag must be the Integer row index; a view without one fails this cast.
		final int position = (Integer)v.getTag();
		AccountInfo info = items.get(position);
		if ("1".equals(info.type)) {
			accountManager.login(info.userName,info.password);
		} 
		else {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setMessage(I18n.translate("確認删除该帐号的登錄信息吗？"));
			builder.setTitle(I18n.translate("提示"));
			builder.setPositiveButton(I18n.translate("确定"), new DeleteConfirmListener(this,info));
			builder.setNegativeButton(I18n.translate("取消"), new DeleteCancelListener(this));
			builder.create().show();
		}
	}
}
