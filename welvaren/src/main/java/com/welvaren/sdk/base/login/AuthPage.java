/*
 * Builds the page with BasePage helpers: a title bar with a back link, a hint text, and a Facebook
 * and a Google button, all sharing one click handler. A click on back calls the listener's onBack.
 * Any other click calls onAuth, with 5 for Facebook and 6 for Google.
 */
package com.welvaren.sdk.base.login;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welvaren.sdk.I18n;

/** Bind the guest to a Facebook or Google account. */
class AuthPage extends BasePage implements View.OnClickListener {
	private AuthListener authListener;
	private final TextView back;
	private final Button facebookButton;

	AuthPage(Context context) {
		super(context);
		back = newLink("<", LoginPage.ID_BACK);
		back.setGravity(Gravity.CENTER);
		back.setOnClickListener(this);
		addTitleBar(back, null).setText(I18n.translate("绑定账号"));
		addRow(layout, newText(I18n.translate("绑定后可用Facebook或Google账号登录"), 14, GREY));
		facebookButton = newButton("Facebook", 0xff3b5998);
		facebookButton.setOnClickListener(this);
		addRow(layout, facebookButton);
		Button google = newButton("Google", 0xffdd4b39);
		google.setOnClickListener(this);
		addRow(layout, google);
	}

	void setAuthListener(AuthListener listener) {
		authListener = listener;
	}

	@Override
	public void onClick(View v) {
		// Clicks before setAuthListener is called are ignored.
		if(authListener == null) {
			return;
		}
		if(v == back) {
			authListener.onBack();
		}
		else {
			// Any view that is neither back nor the Facebook button counts as Google, so the
			// Google button needs no field.
			authListener.onAuth(v == facebookButton ? 5 : 6);
		}
	}
}
