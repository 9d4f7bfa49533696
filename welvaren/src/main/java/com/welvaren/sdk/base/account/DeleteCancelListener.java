/*
 * Negative-button handler of the delete confirmation; it only dismisses the dialog and leaves the
 * list and the saved accounts unchanged.
 */
package com.welvaren.sdk.base.account;

import android.content.DialogInterface;

/** Deletion not confirmed. */
class DeleteCancelListener implements DialogInterface.OnClickListener {
	final AccountListController controller;

	DeleteCancelListener(AccountListController controller) {
		this.controller = controller;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
