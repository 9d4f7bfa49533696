/*
 * Builds a vertical bindRow with a full-width orange bind-account button and, below it, Facebook
 * and Google buttons side by side at 40 dip high. bindRow is built here but not added to this
 * page's layout, and accountInput is left null.
 */
package com.welvaren.sdk.base.login;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.welvaren.sdk.I18n;
import com.welvaren.sdk.base.ui.UiUtil;

/** Base of the pages that offer to bind a guest: the bind buttons (account, Facebook, Google). */
class BindPage extends BasePage {
	InputField accountInput;
	final LinearLayout bindRow;
	final Button bindAccountButton;
	final Button facebookButton;
	final Button googleButton;

	BindPage(Context context) {
		super(context);
		bindRow = new LinearLayout(context);
		bindRow.setOrientation(LinearLayout.VERTICAL);
		bindAccountButton = newButton(I18n.translate("绑定账号"), ORANGE);
		addRow(bindRow, bindAccountButton);
		LinearLayout third = new LinearLayout(context);
		facebookButton = newButton("Facebook", 0xff3b5998);
		googleButton = newButton("Google", 0xffdd4b39);
		// Zero width with weight 1 splits the row evenly; only the left button gets a 4 dip right
		// margin, so the gap falls between the two buttons.
		LinearLayout.LayoutParams half = new LinearLayout.LayoutParams(0, UiUtil.dipToPx(40), 1f);
		half.rightMargin = UiUtil.dipToPx(4);
		third.addView(facebookButton, half);
		third.addView(googleButton, new LinearLayout.LayoutParams(0, UiUtil.dipToPx(40), 1f));
		addRow(bindRow, third);
	}

	/**
	 * GONE rather than INVISIBLE, so the row's space collapses when it is hidden.
	 */
	void showBindRow(boolean show) {
		bindRow.setVisibility(show ? View.VISIBLE : View.GONE);
	}
}
