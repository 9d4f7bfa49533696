/*
 * Builds a white box with rounded corners and an orange border in code, holding the warning text
 * and two equal-width buttons, and keeps it hidden until show. show stores the listener and makes
 * both the box and its parent visible, so the box from getView must already be added to a parent.
 * A click on either button hides the box and reports onRelease for the confirm button or onKeep
 * for cancel. The parent stays visible for the listener to hide.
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
import android.widget.TextView;

import com.welvaren.sdk.I18n;
import com.welvaren.sdk.base.ui.UiUtil;

/** Prompt on the overlay before a guest is left: its progress cannot be found again unless bound. */
class TempUserView implements View.OnClickListener {
	private final LinearLayout view;
	private final Button okButton;
	/**
	 * Each call to show replaces this, so the answer goes to the latest caller.
	 */
	private ReleaseTempListener listener;

	TempUserView(Context context) {
		view = new LinearLayout(context);
		view.setOrientation(LinearLayout.VERTICAL);
		GradientDrawable back = new GradientDrawable();
		back.setColor(Color.WHITE);
		back.setStroke(2, BasePage.ORANGE);
		back.setCornerRadius(UiUtil.dipToPx(6));
		view.setBackgroundDrawable(back);
		// UiUtil.dipToPx turns density-independent sizes into pixels, so the 14 dp padding and the
		// 6 dp corners scale with the screen.
		int pad = UiUtil.dipToPx(14);
		view.setPadding(pad, pad, pad, pad);
		view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		TextView text = new TextView(context);
		text.setTextColor(Color.BLACK);
		text.setText(I18n.translate("切换后当前游客账号将无法再登录，建议先绑定账号。确定切换吗？"));
		view.addView(text);
		LinearLayout buttons = new LinearLayout(context);
		okButton = new Button(context);
		okButton.setText(I18n.translate("确定"));
		okButton.setOnClickListener(this);
		Button cancel = new Button(context);
		cancel.setText(I18n.translate("取消"));
		cancel.setOnClickListener(this);
		// A width of 0 with weight 1 on both buttons splits the row evenly between them.
		buttons.addView(okButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		view.addView(buttons);
		view.setVisibility(View.GONE);
	}

	View getView() {
		return view;
	}

	/** Shows the prompt (and the overlay it sits on). */
	void show(ReleaseTempListener listener) {
		this.listener = listener;
		view.setVisibility(View.VISIBLE);
		((View) view.getParent()).setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		view.setVisibility(View.GONE);
		if(v == okButton) {
			listener.onRelease();
		}
		else {
			listener.onKeep();
		}
	}
}
