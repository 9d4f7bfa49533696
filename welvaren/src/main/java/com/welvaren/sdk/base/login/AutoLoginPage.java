/*
 * Builds in code a white rounded card, full width and centred in a FrameLayout, stacking a grey
 * title, a large black user name, a spinner and a switch button. show fills in the texts and turns
 * the spinner and button back on. stop hides the spinner and disables the button, so one instance
 * can serve repeated auto-logins.
 */
package com.welvaren.sdk.base.login;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welvaren.sdk.I18n;
import com.welvaren.sdk.base.ui.UiUtil;

/** "Logging in as ..." while an auto-login runs, with a button to switch account instead. */
class AutoLoginPage {
	/**
	 * Exposed so the caller can attach a click listener; it is the same Button that is added last
	 * to the card.
	 */
	final View switchButton;
	private final LinearLayout view;
	private final TextView titleText;
	private final TextView nameText;
	private final ProgressBar progress;

	AutoLoginPage(Context context) {
		view = new LinearLayout(context);
		view.setOrientation(LinearLayout.VERTICAL);
		view.setGravity(Gravity.CENTER);
		GradientDrawable back = new GradientDrawable();
		back.setColor(Color.WHITE);
		back.setCornerRadius(UiUtil.dipToPx(6));
		view.setBackgroundDrawable(back);
		view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		int pad = UiUtil.dipToPx(16);
		view.setPadding(pad, pad, pad, pad);
		titleText = new TextView(context);
		titleText.setTextColor(BasePage.GREY);
		nameText = new TextView(context);
		nameText.setTextColor(Color.BLACK);
		nameText.setTextSize(18);
		progress = new ProgressBar(context);
		Button button = new Button(context);
		button.setText(I18n.translate("切换账号"));
		button.setAllCaps(false);
		switchButton = button;
		view.addView(titleText);
		view.addView(nameText);
		view.addView(progress);
		view.addView(button);
	}

	void show(String title, String userName) {
		titleText.setText(title);
		nameText.setText(userName);
		progress.setVisibility(View.VISIBLE);
		// Re-enabled here because stop disables it; without this, the button would stay dead after
		// an earlier run.
		switchButton.setEnabled(true);
	}

	/**
	 * Once stopped, the switch button can no longer be pressed, so a finished auto-login cannot be
	 * switched away from.
	 */
	void stop() {
		progress.setVisibility(View.GONE);
		switchButton.setEnabled(false);
	}

	View getView() {
		return view;
	}
}
