/*
 * Refreshes login data after a config reply. It initializes LoginCache with PayConfig's stored
 * context and starts a TokenFetchTask, using the thread-pool executor from Honeycomb on so the
 * task need not wait behind other AsyncTasks.
 */
package com.welvaren.sdk.pay.dialog;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;

import com.welvaren.sdk.CheckoutCallback;
import com.welvaren.sdk.base.login.LoginCache;
import com.welvaren.sdk.base.login.TokenFetchTask;

class PayRefreshCallback implements CheckoutCallback {
	final PayConfig owner;

	PayRefreshCallback(PayConfig owner) {
		this.owner = owner;
	}

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void refresh() {
		LoginCache.init(owner.context);
		TokenFetchTask task = new TokenFetchTask();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			task.execute();
		}
	}
}
