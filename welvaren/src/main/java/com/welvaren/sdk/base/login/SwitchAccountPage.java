/*
 * Shows the logged-in name with enter and switch buttons, plus the bind row inherited from
 * BindPage, and sends every click to a SwitchAccountListener. setPageType decides what is visible:
 * type 1 hides the bind row, type 8 hides the enter button and shows close, and any other type
 * shows enter, switch and the bind row. userName must be set before setPageType, which copies it
 * into the name text.
 */
package com.welvaren.sdk.base.login;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welvaren.sdk.I18n;

/**
 * "Continue as ..." after a login: type 1 an account (enter, switch), 2 a guest (enter, switch,
 * bind), 8 binding the logged-in guest (bind buttons and close only).
 */
class SwitchAccountPage extends BindPage implements View.OnClickListener {
	/**
	 * Only setPageType reads this, so changing it later does not update the text on screen.
	 */
	String userName = "";
	final View switchButton;
	private int pageType = 1;
	private SwitchAccountListener listener;
	private final TextView title;
	private final TextView nameText;
	private final TextView close;
	private final Button enterButton;

	SwitchAccountPage(Context context) {
		super(context);
		close = newLink("×", LoginPage.ID_CLOSE);
		close.setGravity(Gravity.CENTER);
		close.setOnClickListener(this);
		title = addTitleBar(null, close);
		nameText = newText("", 18, 0xff333333);
		nameText.setGravity(Gravity.CENTER);
		addRow(layout, nameText);
		enterButton = newButton(I18n.translate("进入游戏"), ORANGE);
		enterButton.setOnClickListener(this);
		addRow(layout, enterButton);
		Button switchAccount = newButton(I18n.translate("切换账号"), GREY);
		switchAccount.setOnClickListener(this);
		switchButton = switchAccount;
		addRow(layout, switchAccount);
		layout.addView(bindRow);
		bindAccountButton.setOnClickListener(this);
		facebookButton.setOnClickListener(this);
		googleButton.setOnClickListener(this);
	}

	void setListener(SwitchAccountListener listener) {
		this.listener = listener;
	}

	void setPageType(int type) {
		pageType = type;
		title.setText(I18n.translate(type == 1 ? "4399账号" : "游客帐号 "));
		nameText.setText(userName);
		enterButton.setVisibility(type == 8 ? View.GONE : View.VISIBLE);
		if(type != 8) {
			switchButton.setVisibility(View.VISIBLE);
		}
		// INVISIBLE keeps the close link's space in the title bar on the types that do not offer
		// it.
		close.setVisibility(type == 8 ? View.VISIBLE : View.INVISIBLE);
		showBindRow(type != 1);
	}

	@Override
	public void onClick(View v) {
		if(listener == null) {
			return;
		}
		if(v == enterButton) {
			listener.onEnter(this);
		}
		else if(v == switchButton) {
			listener.onSwitch(this);
		}
		else if(v == close) {
			listener.onClose(this);
		}
		else {
			// Every view not matched above is treated as a bind button. The Facebook button maps
			// to 5, the Google button to 6, and anything else to 0, the account bind.
			listener.onBind(this, v == facebookButton ? 5 : v == googleButton ? 6 : 0);
		}
	}
}
