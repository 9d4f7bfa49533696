/*
 * The list is built without a ListView: every notifyDataSetChanged rebuilds all row views into a
 * vertical LinearLayout, followed by the edit toggle. The adapter and the AccountListController
 * share state: the controller holds the context, item list, account manager and a back reference
 * to this adapter, and it is the click listener of every row. Switching edit mode rewrites each
 * item's type before the redraw, and setAccounts always returns to normal mode.
 */
package com.welvaren.sdk.base.account;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvaren.sdk.AccountManager;
import com.welvaren.sdk.I18n;
import com.welvaren.sdk.base.data.AccountInfo;
import com.welvaren.sdk.base.ui.SlideView;
import com.welvaren.sdk.base.ui.UiUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved-account list of the login page. Its rows are built here; a click on a name goes to the
 * AccountListController: type "1" logs in, and in edit mode ("管理") the rows are type "2", so a
 * click asks to delete.
 */
public class AccountListAdapter extends BaseAdapter implements View.OnClickListener {
	/**
	 * Owns the item list; setAccounts copies entries in rather than keeping the caller's list.
	 */
	final AccountListController controller = new AccountListController();
	final LinearLayout view;
	final LinearLayout rows;
	final TextView editButton;
	boolean editing = false;

	/**
	 * The controller's fields are set before any row exists, because rows register the controller
	 * as their click listener.
	 */
	public AccountListAdapter(Context context, AccountManager accountManager) {
		controller.context = context;
		controller.accountManager = accountManager;
		controller.adapter = this;
		controller.items = new ArrayList<AccountInfo>();
		view = new LinearLayout(context);
		view.setOrientation(LinearLayout.VERTICAL);
		view.setBackgroundColor(0xfffafafa);
		rows = new LinearLayout(context);
		rows.setOrientation(LinearLayout.VERTICAL);
		// The rows container is added first, so the edit button always sits below the accounts.
		view.addView(rows);
		editButton = new TextView(context);
		editButton.setTextColor(0xffff7800);
		editButton.setGravity(Gravity.RIGHT);
		int pad = UiUtil.dipToPx(6);
		editButton.setPadding(pad, pad, pad, pad);
		editButton.setOnClickListener(this);
		view.addView(editButton);
	}

	public View getView() {
		return view;
	}

	public void setAccounts(List<AccountInfo> accounts) {
		controller.items.clear();
		controller.items.addAll(accounts);
		// New data always leaves edit mode.
		editing = false;
		notifyDataSetChanged();
	}

	/** The edit toggle. */
	@Override
	public void onClick(View v) {
		editing = !editing;
		notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetChanged() {
		// Every row is recreated on each call; getView never reuses convertView.
		super.notifyDataSetChanged();
		rows.removeAllViews();
		for(int i = 0; i < getCount(); i++) {
			// Changes the items themselves, so the controller finds the current mode in each
			// item's type after a click.
			controller.items.get(i).type = editing ? "2" : "1";
			rows.addView(getView(i, null, rows));
		}
		// The label names the next action: 完成 while editing, 管理 otherwise, each passed through
		// I18n.
		editButton.setText(I18n.translate(editing ? "完成" : "管理"));
	}

	@Override
	public int getCount() {
		return controller.items.size();
	}

	@Override
	public Object getItem(int position) {
		return controller.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Context context = controller.context;
		SlideView row = new SlideView(context);
		// The row's tag is an ItemTag, while the name and × views carry the bare position as an
		// Integer tag.
		row.setTag(new ItemTag(position));
		row.setGravity(Gravity.CENTER_VERTICAL);
		TextView name = new TextView(context);
		name.setText(controller.items.get(position).userName);
		name.setTextSize(15);
		name.setTextColor(Color.BLACK);
		int pad = UiUtil.dipToPx(8);
		name.setPadding(pad, pad, pad, pad);
		name.setTag(position);
		name.setOnClickListener(controller);
		// Zero width with weight 1 lets the name fill the row and pushes the × to the right edge.
		row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		// The × exists only in edit mode, so a normal row has one clickable view.
		if(editing) {
			TextView delete = new TextView(context);
			delete.setText("×");
			delete.setTextSize(18);
			delete.setTextColor(Color.RED);
			delete.setPadding(pad, 0, pad, 0);
			delete.setTag(position);
			delete.setOnClickListener(controller);
			row.addView(delete);
		}
		return row;
	}
}
