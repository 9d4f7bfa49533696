/*
 * Holds the AccountInfo chosen when the dialog was built, so the deletion targets that object
 * rather than a position.
 */
package com.welvaren.sdk.base.account;

import android.content.DialogInterface;

import com.welvaren.sdk.base.data.AccountInfo;

/** Deletion confirmed: the saved account goes, and the list shows without it. */
class DeleteConfirmListener implements DialogInterface.OnClickListener {
	final AccountListController controller;
	final AccountInfo info;

	DeleteConfirmListener(AccountListController controller, AccountInfo info) {
		this.controller = controller;
		this.info = info;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		controller.accountManager.deleteAccount(info.userName, info.accountId);
		// AccountInfo does not override equals, so this removes that exact object even if
		// positions changed meanwhile.
		controller.items.remove(info);
		// Redraws the rows, which also reapplies each row's type.
		controller.adapter.notifyDataSetChanged();
	}
}
