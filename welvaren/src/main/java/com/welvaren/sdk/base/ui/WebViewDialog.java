package com.welvaren.sdk.base.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A full-screen dialog with a title bar (and a close button) over a web page, for the platform's pay pages.
 */
public class WebViewDialog {
	final Context context;
	final String url;
	final WebViewClient client;
	final DialogInterface.OnDismissListener dismissListener;

	public WebViewDialog(Context context, String url, WebViewClient client, DialogInterface.OnDismissListener dismissListener) {
		this.context = context;
		this.url = url;
		this.client = client;
		this.dismissListener = dismissListener;
	}

	/**
	 * No custom client and an empty postData, so the page is loaded with a GET.
	 */
	public static void show(Context context, String url, String title, DialogInterface.OnDismissListener dismissListener) {
		new WebViewDialog(context, url, null, dismissListener).show(title, "");
	}

	/** Opens the url; a non-empty postData is sent as a form POST instead of a GET. */
	public void show(String title, String postData) {
		// Each call builds a new dialog; the close button and dismiss listener belong to that one.
		final Dialog dialog = DialogFactory.create(context);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.WHITE);

		LinearLayout bar = new LinearLayout(context);
		bar.setBackgroundColor(0xffff7800);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		TextView titleView = new TextView(context);
		titleView.setText(title);
		titleView.setTextColor(Color.WHITE);
		titleView.setTextSize(18);
		titleView.setPadding(UiUtil.dipToPx(12), UiUtil.dipToPx(8), 0, UiUtil.dipToPx(8));
		// Zero width with weight 1 lets the title fill the space left of the close button.
		bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		TextView close = new TextView(context);
		close.setText("X");
		close.setTextColor(Color.WHITE);
		close.setTextSize(18);
		close.setPadding(UiUtil.dipToPx(12), UiUtil.dipToPx(8), UiUtil.dipToPx(12), UiUtil.dipToPx(8));
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		bar.addView(close);
		layout.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		WebView web = new WebView(context);
		web.getSettings().setJavaScriptEnabled(true);
		// With any WebViewClient set, links open inside this view rather than in a browser.
		web.setWebViewClient(client != null ? client : new WebViewClient());
		// Zero height with weight 1 makes the page fill everything under the bar.
		layout.addView(web, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		if (postData != null && postData.length() > 0) {
			// postData must already be form-encoded text; it is sent as the request body.
			web.postUrl(url, postData.getBytes());
		} else {
			web.loadUrl(url);
		}

		dialog.setContentView(layout);
		// Runs on every dismiss, whether from the close button or the back key.
		dialog.setOnDismissListener(dismissListener);
		dialog.show();
	}
}
