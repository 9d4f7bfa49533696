/*
 * Implements the checkout callback. Its refresh step re-initialises the login cache from the
 * top-up config's context, then starts a token fetch off the main thread.
 */
package com.welvaren.sdk.pay.product;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;

import com.welvaren.sdk.CheckoutCallback;
import com.welvaren.sdk.base.login.LoginCache;
import com.welvaren.sdk.base.login.TokenFetchTask;

class AsyncLoginStarter implements CheckoutCallback {
    final TopUpConfig config;

    AsyncLoginStarter(TopUpConfig config) {
        this.config = config;
    }

    // Initialises the login cache and runs the token task in the background
    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void refresh() {
        LoginCache.init(this.config.context);
        TokenFetchTask task = new TokenFetchTask();
        // From Honeycomb on, plain execute() runs tasks one at a time on a shared serial executor,
        // so the thread pool lets this fetch run beside other tasks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        } else {
            task.execute(new String[0]);
        }
    }
}
