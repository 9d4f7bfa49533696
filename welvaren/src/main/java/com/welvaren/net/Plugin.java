/*
 * Puts a round 48dp account button on the left middle of the game activity's window; tapping it
 * offers a one-item menu that starts LoginManager's guest bind. show first stores the Facebook
 * CallbackManager in WelvarenSDK and detaches any earlier button, so repeated calls leave a single
 * button. Bind errors are only logged under the tag "plugin", and cancel is ignored.
 */
package com.welvaren.net;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.welvaren.sdk.I18n;
import com.welvaren.sdk.Logger;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.ui.UiUtil;

/**
 * The float bar: a round button over the game offering the account actions the game has no call
 * for (binding a guest account to a platform, Facebook or Google account).
 */
public class Plugin {
	private static Plugin instance;
	/**
	 * The button from the latest show, kept so the next show can take it off its old parent.
	 */
	private TextView bar;

	public static Plugin getInstance() {
		if (instance == null) {
			instance = new Plugin();
		}
		return instance;
	}

	public void show(final Activity activity, CallbackManager callbackManager) {
		WelvarenSDK.getInstance().fbCallbackManager = callbackManager;
		if (bar != null && bar.getParent() != null) {
			((ViewGroup) bar.getParent()).removeView(bar);
		}
		UiUtil.init(activity);
		GradientDrawable background = new GradientDrawable();
		background.setShape(GradientDrawable.OVAL);
		// In this ARGB value, alpha 0xcc is 204 of 255, so the button is about 80% opaque.
		background.setColor(0xccff7800);
		bar = new TextView(activity);
		bar.setBackgroundDrawable(background);
		bar.setGravity(Gravity.CENTER);
		bar.setTextColor(Color.WHITE);
		bar.setTextSize(11);
		bar.setText(I18n.translate("账号"));
		bar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showMenu(activity);
			}
		});
		// Sized 48 by 48 dp, pinned left and centred vertically; the decor view is a FrameLayout,
		// so FrameLayout params apply.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(UiUtil.dipToPx(48), UiUtil.dipToPx(48),
				Gravity.LEFT | Gravity.CENTER_VERTICAL);
		((ViewGroup) activity.getWindow().getDecorView()).addView(bar, params);
	}

	void showMenu(final Activity activity) {
		new AlertDialog.Builder(activity).setItems(new String[] { I18n.translate("绑定账号") }, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// A bound guest gets its new account through the game's login listener.
				LoginManager.getInstance().bindTempAccount(activity, new WelvarenDialogListener() {
					@Override
					public void onComplete(Bundle values) {
						// Read when the bind completes, so it reaches whichever listener the
						// latest authorize or switchUser recorded; nothing is sent if neither has
						// run.
						WelvarenDialogListener listener = Welvaren.getInstance().gameListener;
						if (listener != null) {
							listener.onComplete(values);
						}
					}

					@Override
					public void onError(DialogError e) {
						Logger.debug("plugin", "bind: " + e.getMessage());
					}

					@Override
					public void onCancel() {
					}

					@Override
					public void onWelvarenException(WelvarenException e) {
						Logger.debug("plugin", "bind: " + e.getMessage());
					}
				});
			}
		}).show();
	}

	/** The bar starts no activity of its own: sign-in answers reach Welvaren.doOnActivityResult. */
	public void doOnActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
