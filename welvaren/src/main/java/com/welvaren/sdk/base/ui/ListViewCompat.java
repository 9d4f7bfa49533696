package com.welvaren.sdk.base.ui;

import android.content.Context;
import android.widget.ListView;

/**
 * The saved-account list; its rows are SlideViews.
 */
public class ListViewCompat extends ListView {
	/**
	 * Only the code-built constructor exists, so this view cannot be inflated from XML.
	 */
	public ListViewCompat(Context context) {
		super(context);
	}
}
