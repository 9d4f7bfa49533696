/*
 * Outcome of a login, account switch or guest bind; Welvaren.track wraps it to add the plugin
 * notification on completion.
 */
package com.welvaren.net;

import android.os.Bundle;

public interface WelvarenDialogListener {
	void onComplete(Bundle values);

	void onError(DialogError e);

	void onCancel();

	void onWelvarenException(WelvarenException e);
}
