/*
 * Runs one config request per timer tick through PayConfig.fetchConfig and counts down the shared
 * retriesLeft. Starting from 3, the third tick cancels the timer, so a poll makes at most three
 * requests.
 */
package com.welvaren.sdk.pay.dialog;

import android.content.Context;

import java.util.Timer;
import java.util.TimerTask;

class ConfigPollTask extends TimerTask {
	final PayConfig owner;
	final Context   context;

	ConfigPollTask(PayConfig owner, Context context) {
		this.owner   = owner;
		this.context = context;
	}

	public void run() {
		PayConfig.retriesLeft--;
		owner.fetchConfig(context);

		// The response handler may already have cancelled and nulled pollTimer.
		Timer timer = PayConfig.pollTimer;
		if (PayConfig.retriesLeft <= 0 && timer != null) {
			timer.cancel();
		}
	}
}
