/*
 * One view that shows either the e-mail form or the mail-sent confirmation, as chosen by
 * setPageType, and passes its clicks to a PasswordSwitchListener. On the form, the orange button
 * submits the typed address. On the sent page the same button confirms, the input is hidden and
 * the message text is shown. The close link is wired on its own through setClickListener, so its
 * clicks go to the caller's listener and never reach onClick here.
 */
package com.welvaren.sdk.base.login;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welvaren.sdk.I18n;

/** Password reset: the e-mail form (LoginPage.TYPE_PASSWORD) and the mail-sent page (TYPE_MAIL_SENT). */
class PasswordPage extends BasePage implements View.OnClickListener {
	/**
	 * setPageType only compares against this value, so any other type shows the form.
	 */
	static final int TYPE_MAIL_SENT = 15;

	int pageType = LoginPage.TYPE_PASSWORD;
	private PasswordSwitchListener switchListener;

	final InputField usernameInput;
	final TextView messageText;
	final View bottomView;
	private final TextView title;
	private final TextView back;
	private final TextView close;
	private final Button button;

	PasswordPage(Context context) {
		super(context);
		back = newLink("<", LoginPage.ID_BACK);
		back.setGravity(Gravity.CENTER);
		back.setOnClickListener(this);
		close = newLink("×", LoginPage.ID_CLOSE);
		close.setGravity(Gravity.CENTER);
		title = addTitleBar(back, close);
		usernameInput = new InputField(context, I18n.translate("请输入注册邮箱"), false);
		addRow(layout, usernameInput.view);
		messageText = newText("", 15, GREY);
		addRow(layout, messageText);
		button = newButton("", ORANGE);
		button.setOnClickListener(this);
		addRow(layout, button);
		TextView hint = newText(I18n.translate("重置密码的邮件将发到该邮箱"), 12, GREY);
		hint.setVisibility(View.GONE);
		bottomView = hint;
		addRow(layout, hint);
		// The page starts on the form, so its title, visibilities and button text are set before
		// it is first shown.
		setPageType(LoginPage.TYPE_PASSWORD);
	}

	void setClickListener(View.OnClickListener listener) {
		close.setOnClickListener(listener);
	}

	void setSwitchListener(PasswordSwitchListener listener) {
		switchListener = listener;
	}

	void setPageType(int type) {
		pageType = type;
		boolean sent = type == TYPE_MAIL_SENT;
		title.setText(I18n.translate("找回密碼"));
		usernameInput.view.setVisibility(sent ? View.GONE : View.VISIBLE);
		messageText.setVisibility(sent ? View.VISIBLE : View.GONE);
		// INVISIBLE, unlike GONE, keeps the space the back link takes in the title bar while the
		// link cannot be tapped.
		back.setVisibility(sent ? View.INVISIBLE : View.VISIBLE);
		button.setText(I18n.translate(sent ? "确定" : "发送邮件"));
	}

	@Override
	public void onClick(View v) {
		// Clicks that arrive before a switch listener is set are dropped.
		if(switchListener == null) {
			return;
		}
		// The back link is checked first. After that the button's meaning depends on pageType: it
		// confirms on the sent page and submits the typed address on the form.
		if(v == back) {
			switchListener.onBack();
		}
		else if(pageType == TYPE_MAIL_SENT) {
			switchListener.onDone();
		}
		else {
			switchListener.onSubmit(usernameInput.getText());
		}
	}
}
