/*
 * A view that paints only a filled bar, lineWidth pixels tall, across the full width of its top
 * edge. Both setters repaint at once.
 */
package com.welvaren.sdk.base.login;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/** A coloured line across the top of the login box. */
class TopLineView extends View {
	private final Paint paint = new Paint();
	private int lineWidth = 2;

	TopLineView(Context context) {
		super(context);
	}

	void setLineWidth(int width) {
		lineWidth = width;
		invalidate();
	}

	void setLineColor(int color) {
		paint.setColor(color);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Any height below lineWidth stays unpainted, and the Paint draws black until setLineColor
		// is called.
		canvas.drawRect(0, 0, getWidth(), lineWidth, paint);
	}
}
