package com.welvaren.sdk.base.ui;

import android.app.Dialog;
import android.content.Context;

public class DialogFactory {
	/** A full-screen, untitled dialog with a transparent background. */
	public static Dialog create(Context context) {
		// The theme brings no title or frame; callers build their own content.
		return new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
	}
}
