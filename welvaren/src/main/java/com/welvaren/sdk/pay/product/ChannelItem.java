package com.welvaren.sdk.pay.product;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvaren.sdk.base.ui.UiUtil;

/**
 * One codapay option tile: the option image (file name from the option name) and its caption.
 * Both views carry the option code (valueView tag) and its minimum amount (amountView tag).
 */
class ChannelItem {
    View layout;
    View valueView;
    View amountView;

    ChannelItem(TopUpDialog host, Context ctx, String imageName, String label, String code, String minMoney) {
        LinearLayout tile = new LinearLayout(ctx);
        LinearLayout.LayoutParams tileParams =
                new LinearLayout.LayoutParams(UiUtil.dipToPx(100), LinearLayout.LayoutParams.WRAP_CONTENT);
        tileParams.leftMargin = UiUtil.dipToPx(5);
        tileParams.topMargin = UiUtil.dipToPx(5);
        tile.setLayoutParams(tileParams);
        tile.setOrientation(LinearLayout.VERTICAL);
        tile.setGravity(Gravity.CENTER_HORIZONTAL);

        ImageView image = new ImageView(ctx);
        image.setLayoutParams(new LinearLayout.LayoutParams(UiUtil.dipToPx(90), UiUtil.dipToPx(45)));
        image.setBackgroundDrawable(UiUtil.getDrawable(imageName + ".png"));
        image.setTag(code);
        image.setOnClickListener(host.clickListener);

        TextView caption = new TextView(ctx);
        caption.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        caption.setGravity(Gravity.CENTER);
        caption.setTextColor(Color.BLACK);
        caption.setText(label);
        caption.setTag(minMoney);
        caption.setOnClickListener(host.clickListener);

        tile.addView(image);
        tile.addView(caption);
        layout = tile;
        valueView = image;
        amountView = caption;
    }
}
