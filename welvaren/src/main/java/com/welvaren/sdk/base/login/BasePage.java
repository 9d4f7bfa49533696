/*
 * Gives each login page a full-height ScrollView with a padded vertical LinearLayout inside, and
 * subclasses add rows to it through the helpers here. A page holds a back-link that is set with
 * setPreviousPage and read with getPreviousPage. The helpers share one look: orange links, grey
 * secondary text, and white-text buttons on a rounded coloured background.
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.welvaren.sdk.base.ui.UiUtil;

/**
 * A page of the login box: its views (built in code) and the page it was reached from.
 */
abstract class BasePage {
	/**
	 * These are opaque ARGB colours: orange for links and main buttons, and a mid grey for
	 * secondary text.
	 */
	static final int ORANGE = 0xffff7800;
	static final int GREY = 0xff666666;

	final Context context;
	final LinearLayout layout;
	private final ScrollView view;
	private BasePage previousPage = null;

	BasePage(Context context) {
		this.context = context;
		view = new ScrollView(context);
		// Fill viewport stretches the inner layout to the full height when its content is shorter
		// than the scroll view.
		view.setFillViewport(true);
		view.setLayoutParams(new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		int pad = UiUtil.dipToPx(10);
		// The top padding is half the others; with 10 dip, that gives 10 dip on the sides and
		// bottom and 5 dip on top.
		layout.setPadding(pad, pad / 2, pad, pad);
		view.addView(layout, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	View getView() {
		return view;
	}

	void setPreviousPage(BasePage page) {
		previousPage = page;
	}

	BasePage getPreviousPage() {
		return previousPage;
	}

	/** Title row: back (left), title, close (right); returns the title text. */
	TextView addTitleBar(View back, View close) {
		FrameLayout bar = new FrameLayout(context);
		// The title spans the whole bar and is centred, so the 40x40 dip back and close views lie
		// over its two ends inside the FrameLayout.
		TextView title = newText("", 18, Color.BLACK);
		title.setGravity(Gravity.CENTER);
		bar.addView(title, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				UiUtil.dipToPx(40)));
		if(back != null) {
			bar.addView(back, new FrameLayout.LayoutParams(UiUtil.dipToPx(40), UiUtil.dipToPx(40),
					Gravity.LEFT | Gravity.CENTER_VERTICAL));
		}
		if(close != null) {
			bar.addView(close, new FrameLayout.LayoutParams(UiUtil.dipToPx(40), UiUtil.dipToPx(40),
					Gravity.RIGHT | Gravity.CENTER_VERTICAL));
		}
		layout.addView(bar);
		return title;
	}

	TextView newText(String text, int sp, int color) {
		TextView t = new TextView(context);
		t.setText(text);
		t.setTextSize(sp);
		t.setTextColor(color);
		return t;
	}

	/** A text link with a page id (LoginPage.ID_*). */
	TextView newLink(String text, int id) {
		TextView t = newText(text, 14, ORANGE);
		// The id is how PageClickListener tells the links apart, since it switches on v.getId().
		t.setId(id);
		int pad = UiUtil.dipToPx(6);
		t.setPadding(pad, pad, pad, pad);
		return t;
	}

	Button newButton(String text, int color) {
		Button b = new Button(context);
		b.setText(text);
		b.setTextSize(16);
		b.setTextColor(Color.WHITE);
		// Keeps the label as written instead of the platform's default upper-casing of button
		// text.
		b.setAllCaps(false);
		GradientDrawable back = new GradientDrawable();
		back.setColor(color);
		back.setCornerRadius(UiUtil.dipToPx(4));
		b.setBackgroundDrawable(back);
		return b;
	}

	/** Adds a full-width row with a small gap above it. */
	void addRow(ViewGroup parent, View child) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Each row sits 8 dip below the one before it.
		params.topMargin = UiUtil.dipToPx(8);
		parent.addView(child, params);
	}
}
