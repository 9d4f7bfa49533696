package com.welvaren.sdk.pay.assistant;

import android.content.Context;

import com.welvaren.sdk.pay.dialog.PayConfig;

/**
 * Pay configuration starter of the assistant (region "8"). The assistant pays through the recharge
 * dialog, so it polls that dialog's configuration.
 */
public class AssistantPayConfig {
	private static AssistantPayConfig instance;

	public static AssistantPayConfig getInstance() {
		if (instance == null) {
			instance = new AssistantPayConfig();
		}
		return instance;
	}

	/**
	 * Holds no polling state; repeated calls reach the same PayConfig singleton.
	 */
	public void startPolling(Context context) {
		PayConfig.getInstance().startPolling(context);
	}
}
