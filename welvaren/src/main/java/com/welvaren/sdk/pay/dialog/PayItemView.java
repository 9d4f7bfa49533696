package com.welvaren.sdk.pay.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvaren.sdk.base.ui.UiUtil;

/**
 * One item row of the recharge view: image, label and a price button. The button goes to the
 * view's click listener, which matches it by identity.
 */
class PayItemView {
	View   view;
	Button button;
	String money;
	String sku;

	/**
	 * The button gets owner.clickListener at construction, so the owner must set that listener
	 * before building items.
	 */
	PayItemView(RechargeView owner, Context context, String id, String image, String label,
			String priceLabel, String rawPrice) {
		sku = id;
		// money keeps the raw price that wallet payments send; the label is only for display.
		money = rawPrice;

		LinearLayout row = new LinearLayout(context);
		// -1 is MATCH_PARENT. Rows are 50 dp tall with a 5 dp gap below each.
		LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(-1, UiUtil.dipToPx(50));
		rowParams.bottomMargin = UiUtil.dipToPx(5);
		row.setLayoutParams(rowParams);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);

		ImageView icon = new ImageView(context);
		icon.setLayoutParams(new LinearLayout.LayoutParams(UiUtil.dipToPx(40), UiUtil.dipToPx(40)));
		icon.setBackgroundDrawable(UiUtil.getDrawable(image));
		row.addView(icon);

		TextView text = new TextView(context);
		// Width 0 with weight 1 lets the label fill the space between icon and button; -2 is
		// WRAP_CONTENT.
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(0, -2);
		textParams.weight = 1;
		textParams.leftMargin = UiUtil.dipToPx(10);
		text.setLayoutParams(textParams);
		text.setTextColor(Color.BLACK);
		text.setText(label);
		row.addView(text);

		Button price = new Button(context);
		price.setLayoutParams(new LinearLayout.LayoutParams(UiUtil.dipToPx(100), UiUtil.dipToPx(35)));
		GradientDrawable background = new GradientDrawable();
		background.setColor(0xFFF37111);
		background.setCornerRadius(UiUtil.dipToPx(2));
		price.setBackgroundDrawable(background);
		price.setTextColor(Color.WHITE);
		// The size is set in pixels from dipToPx, so it stays 14 dp and does not follow the user's
		// font scale.
		price.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtil.dipToPx(14));
		price.setText(priceLabel);
		price.setOnClickListener(owner.clickListener);
		row.addView(price);

		// Kept so the click listeners can match the clicked view against it by reference.
		button = price;
		view = row;
	}
}
