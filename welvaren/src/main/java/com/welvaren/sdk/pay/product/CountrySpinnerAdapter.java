/*
 * Builds the country drop-down of the top-up dialog and reports each choice. The constructor
 * creates one spinner backed by this adapter and registers the adapter as its selection listener,
 * so adapter and listener are one object. It then stores the spinner and the closed-state label in
 * static fields for other code to read. When the spinner selects a position, onItemSelected
 * rewrites the shared label and passes the country name on to the ActionCallback.
 */
package com.welvaren.sdk.pay.product;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.welvaren.sdk.base.ui.UiUtil;

/**
 * Country chooser of the top-up dialog. Each construction builds a fresh spinner (spinnerView) and
 * label of the current country (selectedText). The spinner reports its first selection once it is
 * laid out, i.e. after the dialog has been built.
 */
class CountrySpinnerAdapter extends BaseAdapter implements AdapterView.OnItemSelectedListener {
    /**
     * A position in this array is both the item id and the index used by every adapter method;
     * entry 0 is the label's starting text.
     */
    static final String[] COUNTRIES = {"Global", "Malaysia", "Philippines", "Thailand", "Indonesia",
            "Singapore", "Brazil", "Myanmar"};
    /**
     * Static, so each new adapter replaces the spinner and label of the one built before it.
     */
    static View spinnerView;
    static TextView selectedText;

    final Context context;
    final ActionCallback callback;

    CountrySpinnerAdapter(Context context, ActionCallback callback) {
        this.context = context;
        this.callback = callback;
        selectedText = newLabel(COUNTRIES[0]);
        Spinner spinner = new Spinner(context, Spinner.MODE_DROPDOWN);
        // These are RelativeLayout params: the 115 x 35 dp size, 30 dp left margin and vertical
        // centring apply when the spinner's parent is a RelativeLayout.
        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(UiUtil.dipToPx(115), UiUtil.dipToPx(35));
        params.leftMargin = UiUtil.dipToPx(30);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        spinner.setLayoutParams(params);
        spinner.setBackgroundDrawable(UiUtil.getDrawable("TxtCountryName.png"));
        spinner.setAdapter(this);
        spinner.setOnItemSelectedListener(this);
        spinnerView = spinner;
    }

    private TextView newLabel(String text) {
        TextView label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setTextColor(Color.BLACK);
        label.setPadding(UiUtil.dipToPx(6), UiUtil.dipToPx(6), UiUtil.dipToPx(6), UiUtil.dipToPx(6));
        label.setText(text);
        return label;
    }

    @Override
    public int getCount() {
        return COUNTRIES.length;
    }

    @Override
    public Object getItem(int position) {
        return COUNTRIES[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    // The closed spinner always shows the shared label; onItemSelected keeps its text current.
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return selectedText;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Builds a new label on every call and ignores convertView, so each drop-down row gets its
        // own view.
        return newLabel(COUNTRIES[position]);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // For example, picking position 2 sets the label to Philippines and then passes
        // "Philippines" to the callback.
        selectedText.setText(COUNTRIES[position]);
        callback.onCountrySelected(COUNTRIES[position]);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
