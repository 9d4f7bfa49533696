package com.welvaren.sdk.base.ui;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import java.io.IOException;
import java.io.InputStream;

/**
 * Screen metrics and the SDK's images (assets loaded by file name). init must run before any view is built.
 */
public class UiUtil {
	/** Size of layouts drawn for a 720 px short screen side; scale() maps them to this screen. */
	static final int DESIGN_SIZE = 720;
	/**
	 * Kept for asset loading; getDrawable before init fails with a NullPointerException, which is
	 * not caught.
	 */
	static Context context;
	static float density = 1f;
	public static int screenWidth;
	public static int screenHeight;
	/** Size of the SDK's full-screen dialogs. */
	public static int fullWidth;
	public static int fullHeight;

	public static void init(Context c) {
		context = c;
		DisplayMetrics dm = c.getResources().getDisplayMetrics();
		density = dm.density;
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		// The full-screen dialogs cover the whole screen.
		fullWidth = screenWidth;
		fullHeight = screenHeight;
	}

	public static int dipToPx(int dp) {
		// Rounds half up: 5 dp at density 1.5 is 7.5, plus 0.5 gives 8 px.
		return (int) (dp * density + 0.5f);
	}

	public static int scale(int size) {
		// Multiplies before dividing to keep precision: 100 on a 1080x1920 screen gives
		// 100*1080/720 = 150.
		return size * Math.min(screenWidth, screenHeight) / DESIGN_SIZE;
	}

	/** The image of that name in the assets, or null when there is none. */
	public static Drawable getDrawable(String name) {
		try {
			InputStream in = context.getAssets().open(name);
			BitmapDrawable drawable = new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(in));
			in.close();
			return drawable;
		} catch (IOException e) {
			return null;
		}
	}
}
