/*
 * Wraps a single-line EditText in a horizontal LinearLayout with a light grey rounded frame. The
 * EditText takes all the width left over after any views appended to view, and getText returns the
 * trimmed input.
 */
package com.welvaren.sdk.base.login;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.InputType;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.welvaren.sdk.base.ui.UiUtil;

/** A framed text input of the login pages; extra views (e.g. the account-list button) go at its end. */
class InputField {
	final LinearLayout view;
	final EditText editText;

	InputField(Context context, String hint, boolean password) {
		view = new LinearLayout(context);
		view.setOrientation(LinearLayout.HORIZONTAL);
		view.setGravity(Gravity.CENTER_VERTICAL);
		GradientDrawable back = new GradientDrawable();
		back.setColor(0xfff5f5f5);
		back.setStroke(1, 0xffcccccc);
		back.setCornerRadius(UiUtil.dipToPx(4));
		view.setBackgroundDrawable(back);
		editText = new EditText(context);
		editText.setHint(hint);
		editText.setSingleLine(true);
		editText.setTextSize(15);
		// Removes the EditText's own background so that only the outer frame shows.
		editText.setBackgroundDrawable(null);
		// Password mode masks the characters; both modes use the plain text class.
		editText.setInputType(password ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD
				: InputType.TYPE_CLASS_TEXT);
		view.addView(editText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
	}

	String getText() {
		// The text is trimmed, so a blank entry comes back as an empty string; LoginPage still
		// reads the password untrimmed straight from editText.
		return editText.getText().toString().trim();
	}
}
