package com.welvaren.sdk.base.ui;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * One row of the saved-account list (tagged with its position).
 */
public class SlideView extends LinearLayout {
	/**
	 * Only the code-built constructor exists, so this view cannot be inflated from XML.
	 */
	public SlideView(Context context) {
		super(context);
	}
}
