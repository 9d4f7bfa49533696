/*
 * Builds a hidden, centred, semi-transparent black rounded box with a spinner and a white message.
 * show sets the message and reveals the box; hide sets it back to GONE. Its layout params expect a
 * FrameLayout parent.
 */
package com.welvaren.sdk.base.login;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welvaren.sdk.base.ui.UiUtil;

/** The "loading" box on the overlay while a request runs. */
class LoadingView {
	private final LinearLayout view;
	private final TextView text;

	LoadingView(Context context) {
		view = new LinearLayout(context);
		view.setGravity(Gravity.CENTER_VERTICAL);
		GradientDrawable back = new GradientDrawable();
		// The 0xcc alpha makes the black about 80% opaque.
		back.setColor(0xcc000000);
		back.setCornerRadius(UiUtil.dipToPx(6));
		view.setBackgroundDrawable(back);
		int pad = UiUtil.dipToPx(12);
		view.setPadding(pad, pad, pad, pad);
		view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		view.addView(new ProgressBar(context));
		text = new TextView(context);
		text.setTextColor(Color.WHITE);
		// Padding on the left only, which spaces the text from the spinner by the same 12 dip as
		// the outer padding.
		text.setPadding(pad, 0, 0, 0);
		view.addView(text);
		// Starts hidden until show is called.
		view.setVisibility(View.GONE);
	}

	View getView() {
		return view;
	}

	void show(String msg) {
		text.setText(msg);
		view.setVisibility(View.VISIBLE);
	}

	void hide() {
		view.setVisibility(View.GONE);
	}
}
