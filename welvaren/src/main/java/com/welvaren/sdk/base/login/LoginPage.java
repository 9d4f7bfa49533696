/*
 * One view serves every form. The constructor builds all blocks once, and updateViews shows or
 * hides them based on pageType and the accountInput flag and sets the title and submit label.
 * Navigation views carry ID_* ids and share the listener passed to setClickListener. The list
 * toggle and the two submit buttons use this class's onClick, which forwards to the PageListener.
 * The saved-account list is rebuilt from PageListener.getUserList each time it opens.
 */
package com.welvaren.sdk.base.login;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvaren.sdk.AccountManager;
import com.welvaren.sdk.I18n;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.account.AccountListAdapter;
import com.welvaren.sdk.base.data.AccountInfo;
import com.welvaren.sdk.base.data.User;
import com.welvaren.sdk.base.ui.UiUtil;

import java.util.ArrayList;

/**
 * The login form in its kinds (TYPE_*): the entry page (TYPE_LOGIN without the account input:
 * account, guest, register, Facebook, Google), account login with the saved-account list, register,
 * name register and bind. Navigation goes to the click listener (ID_*), forms to the page listener.
 */
class LoginPage extends BasePage implements View.OnClickListener {
	/**
	 * TYPE_PASSWORD has no branch of its own in updateViews, so it gets the login title and
	 * action, with none of the login-only rows.
	 */
	static final int TYPE_LOGIN = 10;
	static final int TYPE_REGISTER = 11;
	static final int TYPE_BIND = 12;
	static final int TYPE_NAME_REGISTER = 13;
	static final int TYPE_PASSWORD = 14;

	/**
	 * These are the view ids that PageClickListener switches on.
	 */
	static final int ID_CLOSE = 1;
	static final int ID_BACK = 2;
	static final int ID_ACCOUNT = 3;
	static final int ID_GUEST = 4;
	static final int ID_REGISTER = 5;
	static final int ID_FORGOT = 6;
	static final int ID_FACEBOOK = 7;
	static final int ID_GOOGLE = 8;
	static final int ID_AUTH = 9;
	static final int ID_INFO = 10;

	/**
	 * The page starts as the entry page: TYPE_LOGIN with accountInput false.
	 */
	int pageType = TYPE_LOGIN;
	private boolean accountInput = false;
	private PageListener pageListener;

	final InputField usernameInput;
	final InputField passwordInput;
	final View bottomView;
	private final TextView title;
	private final TextView back;
	private final LinearLayout entryBlock;
	private final LinearLayout formBlock;
	private final LinearLayout thirdRow;
	private final TextView listButton;
	private final AccountListAdapter accountList;
	private final Button submitButton;
	private final Button bindButton;
	private final View loginLinks;
	private final View authLink;
	/**
	 * Every view that receives the shared click listener; the list toggle and the submit and bind
	 * buttons are not listed and are handled by onClick instead.
	 */
	private final TextView[] navViews;

	LoginPage(Context context) {
		super(context);
		// Back and close are TextViews made with newLink, so they carry ids and can join navViews.
		back = newLink("<", ID_BACK);
		back.setGravity(Gravity.CENTER);
		TextView close = newLink("×", ID_CLOSE);
		close.setGravity(Gravity.CENTER);
		title = addTitleBar(back, close);

		entryBlock = new LinearLayout(context);
		entryBlock.setOrientation(LinearLayout.VERTICAL);
		Button account = newButton(I18n.translate("账号登录"), ORANGE);
		account.setId(ID_ACCOUNT);
		Button guest = newButton(I18n.translate("游客登录"), 0xff4a90e2);
		guest.setId(ID_GUEST);
		Button register = newButton(I18n.translate("注册账号"), GREY);
		register.setId(ID_REGISTER);
		addRow(entryBlock, account);
		addRow(entryBlock, guest);
		addRow(entryBlock, register);
		layout.addView(entryBlock);

		formBlock = new LinearLayout(context);
		formBlock.setOrientation(LinearLayout.VERTICAL);
		usernameInput = new InputField(context, I18n.translate("请输入账号"), false);
		// The list toggle goes inside the username frame, after the EditText.
		listButton = newText("▼", 16, GREY);
		int pad = UiUtil.dipToPx(10);
		listButton.setPadding(pad, pad, pad, pad);
		listButton.setOnClickListener(this);
		usernameInput.view.addView(listButton);
		addRow(formBlock, usernameInput.view);
		// Picking a saved account closes the list and hands its name to the page listener;
		// deleting forwards only the name. Neither callback checks pageListener for null, and the
		// list fills only when a listener is set.
		accountList = new AccountListAdapter(context, new AccountManager() {
			@Override
			public void login(String userName, String password) {
				showList(false);
				pageListener.onUserSelected(userName);
			}

			@Override
			public void deleteAccount(String userName, String accountId) {
				pageListener.onUserDeleted(userName);
			}
		});
		// The list stays hidden until the toggle is pressed.
		accountList.getView().setVisibility(View.GONE);
		formBlock.addView(accountList.getView());
		passwordInput = new InputField(context, I18n.translate("请输入密码"), true);
		addRow(formBlock, passwordInput.view);
		// The label is set per page type by updateViews.
		submitButton = newButton("", ORANGE);
		submitButton.setOnClickListener(this);
		addRow(formBlock, submitButton);
		bindButton = newButton(I18n.translate("绑定已有账号"), GREY);
		bindButton.setOnClickListener(this);
		addRow(formBlock, bindButton);
		LinearLayout links = new LinearLayout(context);
		TextView forgot = newLink(I18n.translate("忘记密码"), ID_FORGOT);
		View gap = new View(context);
		TextView registerLink = newLink(I18n.translate("注册账号"), ID_REGISTER);
		links.addView(forgot);
		// A zero-width spacer with weight 1 pushes the register link to the right edge.
		links.addView(gap, new LinearLayout.LayoutParams(0, 1, 1f));
		links.addView(registerLink);
		loginLinks = links;
		formBlock.addView(links);
		TextView auth = newLink(I18n.translate("用Facebook/Google绑定"), ID_AUTH);
		authLink = auth;
		formBlock.addView(auth);
		layout.addView(formBlock);

		thirdRow = new LinearLayout(context);
		Button facebook = newButton("Facebook", 0xff3b5998);
		facebook.setId(ID_FACEBOOK);
		Button google = newButton("Google", 0xffdd4b39);
		google.setId(ID_GOOGLE);
		LinearLayout.LayoutParams half = new LinearLayout.LayoutParams(0, UiUtil.dipToPx(40), 1f);
		half.rightMargin = UiUtil.dipToPx(4);
		thirdRow.addView(facebook, half);
		thirdRow.addView(google, new LinearLayout.LayoutParams(0, UiUtil.dipToPx(40), 1f));
		addRow(layout, thirdRow);

		// Exposed as bottomView and hidden here; nothing in this class makes it visible.
		TextView hint = newText(I18n.translate("注册账号可永久保存游戏进度"), 12, GREY);
		hint.setVisibility(View.GONE);
		bottomView = hint;
		addRow(layout, hint);
		// The version label is also a link (ID_INFO), so it gets the shared click listener through
		// navViews.
		TextView info = newLink("v" + WelvarenSDK.SDK_VERSION, ID_INFO);
		info.setTextColor(Color.LTGRAY);
		info.setTextSize(10);
		info.setGravity(Gravity.RIGHT);
		layout.addView(info);

		navViews = new TextView[] {back, close, account, guest, register, forgot, registerLink, auth, facebook, google, info};
		// Applies the entry-page state before the page is first shown.
		updateViews();
	}

	void setClickListener(View.OnClickListener listener) {
		for(TextView v : navViews) {
			v.setOnClickListener(listener);
		}
	}

	void setPageListener(PageListener listener) {
		pageListener = listener;
	}

	void setPageType(int type) {
		pageType = type;
		updateViews();
	}

	/**
	 * With TYPE_LOGIN, this switches between the entry buttons (false) and the username and
	 * password form (true); other types ignore the flag.
	 */
	void showAccountInput(boolean show) {
		accountInput = show;
		updateViews();
	}

	/** Empties the inputs and closes the account list. */
	void reset() {
		usernameInput.editText.setText("");
		passwordInput.editText.setText("");
		showList(false);
	}

	void onHide() {
		showList(false);
	}

	void updateViews() {
		// Example with TYPE_BIND: entry and login are both false, so the form, back link, bind
		// button and auth link show, while the list toggle, login links and third-party row are
		// hidden, and the title and action both use the bind text.
		boolean entry = pageType == TYPE_LOGIN && !accountInput;
		boolean login = pageType == TYPE_LOGIN;
		entryBlock.setVisibility(entry ? View.VISIBLE : View.GONE);
		formBlock.setVisibility(entry ? View.GONE : View.VISIBLE);
		back.setVisibility(entry ? View.INVISIBLE : View.VISIBLE);
		thirdRow.setVisibility(login ? View.VISIBLE : View.GONE);
		listButton.setVisibility(login ? View.VISIBLE : View.GONE);
		loginLinks.setVisibility(login ? View.VISIBLE : View.GONE);
		bindButton.setVisibility(pageType == TYPE_BIND ? View.VISIBLE : View.GONE);
		authLink.setVisibility(pageType == TYPE_BIND ? View.VISIBLE : View.GONE);
		String name;
		String action;
		if(pageType == TYPE_REGISTER) {
			name = action = "注册账号";
		}
		else if(pageType == TYPE_NAME_REGISTER) {
			name = "设置账号名";
			action = "注册账号";
		}
		else if(pageType == TYPE_BIND) {
			name = action = "绑定账号";
		}
		else {
			name = entry ? "4399账号" : "账号登录";
			action = "登录";
		}
		title.setText(I18n.translate(name));
		submitButton.setText(I18n.translate(action));
		// An open list is rebuilt when the type changes, so it reflects the current user list.
		if(accountList.getView().getVisibility() == View.VISIBLE) {
			showList(true);
		}
	}

	/**
	 * Entries carry user name and suid with an empty password; showing the list with no listener
	 * keeps whatever entries it had before.
	 */
	private void showList(boolean show) {
		if(show && pageListener != null) {
			ArrayList<AccountInfo> accounts = new ArrayList<AccountInfo>();
			for(User user : pageListener.getUserList()) {
				AccountInfo info = new AccountInfo();
				info.userName = user.userName;
				info.accountId = user.suid;
				info.password = "";
				accounts.add(info);
			}
			accountList.setAccounts(accounts);
		}
		accountList.getView().setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/** The list toggle and the two submit buttons. */
	@Override
	public void onClick(View v) {
		// The toggle flips the list's visibility; any other click that reaches here is a submit.
		if(v == listButton) {
			showList(accountList.getView().getVisibility() != View.VISIBLE);
		}
		else if(pageListener != null) {
			// Closes the list before submitting. The user name is trimmed, but the password is
			// passed as typed, so spaces are included in the password check.
			showList(false);
			// The last argument is true only for the bind button, which LoginPageListener turns
			// into a type 7 request.
			pageListener.onSubmit(this, usernameInput.getText(), passwordInput.editText.getText().toString(),
					v == bindButton);
		}
	}
}
