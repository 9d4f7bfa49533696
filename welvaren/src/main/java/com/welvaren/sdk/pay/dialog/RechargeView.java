/*
 * Builds a full-screen recharge screen entirely in code and switches its right-hand content
 * between payment channels. The constructor calls buildLayout, which builds the top bar, the
 * scrolling column of eleven method buttons and the right panel in that order, then nests them
 * under root. buildCardForm also builds the hidden coin panel and ends with restoreChannel, which
 * picks the first channel whose PayConfig flag is VISIBLE. Later switches arrive through
 * openChannel, which calls showChannel with a tag. Each handled tag clears itemList and refills
 * it, through addItems with PayItemView rows from PayItemStore, or with the coin panel for tag 12.
 * Views are kept in fields, many of them public, and the click listener, balance handler and
 * amount watchers are each constructed with a reference to this object.
 */
package com.welvaren.sdk.pay.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.welvaren.sdk.I18n;
import com.welvaren.sdk.base.ui.UiUtil;
import com.welvaren.sdk.pay.order.OrderManager;

/**
 * 泰国支付界面
 */
public class RechargeView {

	Context context;
	private LinearLayout topBar;
	private LinearLayout rightPanel;
	private ScrollView methodScroll;
	public LinearLayout headerPanel;
	public ImageView headerImage;
	private LinearLayout itemList;
	private TextView hintText;
	public EditText cardNumberInput;
	public EditText passwordInput;
	public Button smallTopUpButton;
	public Button largeTopUpButton;
	/**
	 * Rows for the channel now listed, one per PayItem and in the same order. Each addItems call
	 * rebuilds it, and it is null when addItems receives null.
	 */
	public PayItemView[] items;
	public Button coinButton;
	public FrameLayout root;
	public Button topUpButton;
	public Button rechargeButton;
	public TextView noticeText;
	public Button closeButton;
	public Button trueMoneyButton;
	public Button call12Button;
	public Button linePayButton;
	public Button mPayButton;
	public Button trueWalletButton;
	public Button easy2PayButton;
	public Button newEasy2PayButton;
	public Button googleButton;
	/**
	 * Channel tag of the chosen method. The constructor starts it at 3, and restoreChannel may
	 * replace it with 8 or 10; showChannel does not write it.
	 */
	public int selectedTab;
	/**
	 * Created hidden in buildCoinPanel and not attached to the tree until the tag 12 branch of
	 * showChannel puts it inside itemList.
	 */
	private LinearLayout coinPanel;
	public TextView coinCountText;
	public TextView gemCountText;
	public EditText coinAmountInput;
	public Button molPointsButton;
	public Button dtacButton;
	PayCallback callback;
	/**
	 * Field initializers run before the constructor body, so clickListener already exists when
	 * buildLayout attaches it to the buttons. If it were assigned in the constructor after
	 * buildLayout, every button would get a null listener.
	 */
	View.OnClickListener clickListener = new PayMethodClickListener(this);
	/**
	 * Like clickListener, this must exist before buildLayout runs, because buildCoinPanel hands it
	 * to OrderManager.updateAmount during construction.
	 */
	Handler handler = new BalanceDisplayHandler(this);

	/**
	 * The whole view tree is built eagerly here, so root and every view field are set once the
	 * constructor returns.
	 */
	public RechargeView(Context context) {
		this.context = context;
		// Default tab, set before the layout exists. restoreChannel keeps 3 in its first branch
		// and overwrites it in the other two; if none of its three PayConfig flags is VISIBLE, it
		// stays 3.
		selectedTab = 3;
		buildLayout();
	}

	/**
	 * Nests the parts: a FocusAwareLayout frame holds a white vertical body, whose first child is
	 * the top bar and whose second is a horizontal row with the method column on the left and the
	 * right panel beside it.
	 */
	private void buildLayout() {
		FrameLayout frame = new FocusAwareLayout(this, context);
		frame.setLayoutParams(new FrameLayout.LayoutParams(
				UiUtil.fullWidth, 
				UiUtil.fullHeight));
		
		// These builders only fill fields, so all three must run before the addView calls below,
		// which read topBar, methodScroll and rightPanel. buildMethodList must also precede
		// buildCardForm, because restoreChannel at the end of buildCardForm sets drawables on the
		// method buttons.
		buildTopBar();
		
		buildMethodList();
		
		buildCardForm();
		
		LinearLayout body = new LinearLayout(context);
		body.setLayoutParams(new FrameLayout.LayoutParams(
				UiUtil.fullWidth, 
				UiUtil.fullHeight));
		body.setOrientation(LinearLayout.VERTICAL);
		body.setBackgroundColor(Color.WHITE);
		
		LinearLayout columns = new LinearLayout(context);
		// -1 is LayoutParams.MATCH_PARENT, so the row spreads over the body below the top bar.
		columns.setLayoutParams(new LinearLayout.LayoutParams(
				-1,
				-1));
		columns.setOrientation(LinearLayout.HORIZONTAL);
		columns.addView(methodScroll);
		columns.addView(rightPanel);
		
		body.addView(topBar);
		body.addView(columns);
		frame.addView(body);
		
		// root is the only field that holds the outermost frame; it is the view to attach when
		// showing this screen.
		root = frame;
	}

	/**
	 * Builds the 85dp header: a 60dp orange bar with the service icon, service label and CLOSE
	 * button, above a 25dp black strip with the scrolling notice. Since 60 + 25 = 85, the two
	 * children fill the vertical bar exactly, and changing one height needs the bar height changed
	 * too.
	 */
	private void buildTopBar() {
		LinearLayout bar = new LinearLayout(context);
		bar.setLayoutParams(new LinearLayout.LayoutParams(
				-1,
				UiUtil.dipToPx(85)));
		bar.setOrientation(LinearLayout.VERTICAL);
		
		
		RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(-1, UiUtil.dipToPx(60));
		rlParams.addRule(RelativeLayout.CENTER_VERTICAL);

		RelativeLayout barContent = new RelativeLayout(context);
		barContent.setLayoutParams(rlParams);
		barContent.setBackgroundColor(0xFFF4700B);

		// The icon and the label are placed only by left margins in the same RelativeLayout. The
		// 35dp icon starts at 60dp and so ends at 95dp, exactly where the label's 95dp margin puts
		// it, so they sit edge to edge; a change to one margin or width needs the other adjusted.
		ImageButton serviceIcon = new ImageButton(context);
		RelativeLayout.LayoutParams rlParams3 = new RelativeLayout.LayoutParams(
				UiUtil.dipToPx(35),
				UiUtil.dipToPx(35));
		rlParams3.addRule(RelativeLayout.CENTER_IN_PARENT);
		rlParams3.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		rlParams3.leftMargin = UiUtil.dipToPx(60);
		serviceIcon.setLayoutParams(rlParams3);
		serviceIcon.setBackgroundDrawable(UiUtil.getDrawable("pay_thailand_customer_online.png"));
		barContent.addView(serviceIcon);
		LinearLayout serviceText = new LinearLayout(context);
		RelativeLayout.LayoutParams rlParams5 = new RelativeLayout.LayoutParams(
				UiUtil.dipToPx(100),
				UiUtil.dipToPx(35));
		rlParams5.addRule(RelativeLayout.CENTER_IN_PARENT);
		rlParams5.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		rlParams5.leftMargin = UiUtil.dipToPx(95);
		serviceText.setLayoutParams(rlParams5);
		serviceText.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams llParams5 = new LinearLayout.LayoutParams(-1, UiUtil.dipToPx(50));
		TextView serviceLabel = new TextView(context);
		serviceLabel.setTextColor(Color.WHITE);
		serviceLabel.setLayoutParams(llParams5);
		serviceLabel.setBackgroundColor(0xFFF4700B);
		// The newline splits the label into two lines inside its 35dp-high container.
		serviceLabel.setText("service:\nexamplesoft_gm01");
		serviceText.addView(serviceLabel);
		barContent.addView(serviceText);
		// 115 by 35dp, aligned to the right edge with a 30dp gap.
		Button close = new Button(context);
		RelativeLayout.LayoutParams rlParams2 = new RelativeLayout.LayoutParams(UiUtil.dipToPx(115), UiUtil.dipToPx(35));
		rlParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rlParams2.addRule(RelativeLayout.CENTER_IN_PARENT);
		rlParams2.rightMargin = UiUtil.dipToPx(30);
		close.setLayoutParams(rlParams2);
		close.setText("CLOSE");
		// BOTTOM_TOP puts the first colour at the bottom and the second at the top; the 5dp radius
		// rounds the corners.
		GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[] {0xFF04B103,0xFF00D400});
		gradientDrawable.setCornerRadius(UiUtil.dipToPx(5));
		close.setBackgroundDrawable(gradientDrawable);
		// Close shares clickListener with every other button on the screen; onClick receives the
		// clicked View.
		close.setOnClickListener(clickListener);
		closeButton = close;
		barContent.addView(closeButton);
		/* Adding components to the top of the topBar bar */
		bar.addView(barContent);

		LinearLayout noticeBar = new LinearLayout(context);
		LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(
				-1,
				UiUtil.dipToPx(25));
		noticeBar.setBackgroundColor(Color.BLACK);
		noticeBar.setLayoutParams(llParams);
		noticeBar.setGravity(Gravity.CENTER_VERTICAL);
		// With a single line and MARQUEE ellipsize, text too long for the strip scrolls sideways,
		// and a repeat limit of -1 repeats it without end. Android's TextView runs a marquee only
		// while the view is selected or focused.
		TextView notice = new FocusLockedTextView(this, context);
		notice.setLines(1);
		notice.setMaxLines(1);
		notice.setSingleLine(true);
		notice.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		notice.setMarqueeRepeatLimit(-1);
		LinearLayout.LayoutParams llParams2 = new LinearLayout.LayoutParams(-1, -1);
		notice.setTextColor(Color.WHITE);
		notice.setGravity(Gravity.CENTER_VERTICAL);
		notice.setText(I18n.translate("充值公告"));
		noticeText = notice;
		noticeBar.addView(noticeText);
		bar.addView(noticeBar);
		topBar = bar;
	}
	
	/**
	 * Appends one PayItemView per entry of result to the given layout and stores the views in
	 * items, index for index. It does not clear the layout, so each caller clears it first when
	 * needed.
	 */
	public void addItems(Context context, LinearLayout itemList,
			PayItem[] result) {
		// Reset first, so that a null result leaves items null instead of pointing at rows from an
		// earlier channel.
		items = null;
		// A null result adds no rows and leaves items null; an empty array gives a zero-length
		// items and also adds no rows.
		if (result == null || result.length < 0) {
		} else {
			items = new PayItemView[result.length];

			for (int i = 0; i < result.length; i++) {
				// Each row receives this view and the item's id, image, label, price label and raw
				// price, and its view is appended at once, so rows appear in array order.
				PayItemView target = new PayItemView(this, context, result[i].id,
						result[i].image, result[i].label, result[i].priceLabel, result[i].rawPrice);
				itemList.addView(target.view);
				items[i] = target;
			}
		}
	}

	public void setCallback(PayCallback callback) {
		this.callback = callback;
	}

	/**
	 * Hook for window focus changes; FullscreenDialogView overrides it to fill the screen.
	 */
	public void updateWindowFocus(boolean hasFocus) {
	}
	
	// 左侧支付方式按钮列表
	private void buildMethodList() {
		LinearLayout column = new LinearLayout(context);
		column.setLayoutParams(new LinearLayout.LayoutParams(
				-1, 
				-1));
		column.setOrientation(LinearLayout.HORIZONTAL);
		
		// 155dp, the same width as each button and as the ScrollView below, so the method column
		// has a fixed width and the right panel takes the rest of the row.
		LinearLayout methods = new LinearLayout(context);
		LinearLayout.LayoutParams lParam = new LinearLayout.LayoutParams(UiUtil.dipToPx(155), -1);
		lParam.leftMargin = UiUtil.dipToPx(0);
		methods.setLayoutParams(lParam);
		methods.setOrientation(LinearLayout.VERTICAL);
		// 谷歌支付
		Button google = new Button(context);
		// This one LayoutParams object is shared by all eleven method buttons, 155 by 50dp each,
		// so editing it changes every button at once.
		LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(UiUtil.dipToPx(155), UiUtil.dipToPx(50));
		google.setLayoutParams(llParams);
		// Like the other method buttons, Google starts unselected; restoreChannel marks the chosen one.
		google.setBackgroundDrawable(UiUtil.getDrawable("thail_pay_google_normal.png"));
		google.setOnClickListener(clickListener);
		googleButton = google;
		// MOL Points
		Button molPoints = new Button(context);
		molPoints.setLayoutParams(llParams);
		molPoints.setBackgroundDrawable(UiUtil.getDrawable("Cashcard_MOLpoints_normal.png"));
		molPoints.setOnClickListener(clickListener);
		molPointsButton = molPoints;
		// 12call点卡
		Button call12 = new Button(context);
		call12.setLayoutParams(llParams);
		call12.setBackgroundDrawable(UiUtil.getDrawable("Cashcard_12call_normal.png"));
		call12.setOnClickListener(clickListener);
		call12Button = call12;
		// True money
		Button trueMoney = new Button(context);
		trueMoney.setLayoutParams(llParams);
		trueMoney.setBackgroundDrawable(UiUtil.getDrawable("Cashcard_True money_normal.png"));
		trueMoney.setOnClickListener(clickListener);
		trueMoneyButton = trueMoney;
		// DTAC
		Button dtac = new Button(context);
		dtac.setLayoutParams(llParams);
		dtac.setBackgroundDrawable(UiUtil.getDrawable("Cashcard_DTAC prepaid card_normal.png"));
		dtac.setOnClickListener(clickListener);
		dtacButton = dtac;
		// Linepay
		Button linePay = new Button(context);
		linePay.setLayoutParams(llParams);
		linePay.setBackgroundDrawable(UiUtil.getDrawable("wallet_Linepay_normal.png"));
		linePay.setOnClickListener(clickListener);
		linePayButton = linePay;
		// mPay
		Button mPay = new Button(context);
		mPay.setLayoutParams(llParams);
		mPay.setBackgroundDrawable(UiUtil.getDrawable("wallet_mPay_normal.png"));
		mPay.setOnClickListener(clickListener);
		mPayButton = mPay;
		// TrueWallet
		Button trueWallet = new Button(context);
		trueWallet.setLayoutParams(llParams);
		trueWallet.setBackgroundDrawable(UiUtil.getDrawable("truewallet_normal.png"));
		trueWallet.setOnClickListener(clickListener);
		trueWalletButton = trueWallet;
		// Easy2Pay
		Button easy2Pay = new Button(context);
		easy2Pay.setLayoutParams(llParams);
		easy2Pay.setBackgroundDrawable(UiUtil.getDrawable("thail_pay_easy2pay_normal.png"));
		easy2Pay.setOnClickListener(clickListener);
		easy2PayButton = easy2Pay;
		// NewEasyPay
		Button newEasy2Pay = new Button(context);
		newEasy2Pay.setLayoutParams(llParams);
		newEasy2Pay.setBackgroundDrawable(UiUtil.getDrawable("thail_pay_neweasy2pay_normal.png"));
		newEasy2Pay.setOnClickListener(clickListener);
		newEasy2PayButton = newEasy2Pay;
		
		Button coin = new Button(context);
		coin.setLayoutParams(llParams);
		coin.setBackgroundDrawable(UiUtil.getDrawable("pay_platform_coin_normal.png"));
		coin.setOnClickListener(clickListener);
		coinButton = coin;
		
		
		ScrollView scroll = new ScrollView(context);
		scroll.setLayoutParams(new LinearLayout.LayoutParams(UiUtil.dipToPx(155), -1));
		// The order on screen comes from these addView calls, not from the order in which the
		// buttons were created above; reorder here to move a button.
		methods.addView(googleButton);
		methods.addView(molPointsButton);
		methods.addView(call12Button);
		methods.addView(trueMoneyButton);
		methods.addView(dtacButton);
		methods.addView(easy2PayButton);
		methods.addView(trueWalletButton);
		methods.addView(linePayButton);
		methods.addView(mPayButton);
		methods.addView(newEasy2PayButton);
		methods.addView(coinButton);
		// A ScrollView takes a single child, so all buttons go into methods first. Eleven 50dp
		// buttons need 550dp, and the column scrolls when less height is available; the scrollbar
		// is hidden.
		scroll.addView(methods);
		scroll.setVerticalScrollBarEnabled(false);
		
		methodScroll = scroll;
	}
	
	/**
	 * Builds the right panel: a white card with a rounded 1dp grey border, holding a top row (card
	 * number and password fields, two top-up buttons, header image with hint) above a scrolling
	 * item list. It also builds the coin panel and ends by showing the opening channel.
	 */
	private void buildCardForm() {
		LinearLayout cardForm = new LinearLayout(context);
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(-1, -1);
		lParams.leftMargin = UiUtil.dipToPx(17);
		lParams.rightMargin = UiUtil.dipToPx(17);
		lParams.topMargin = UiUtil.dipToPx(8);
		lParams.bottomMargin = UiUtil.dipToPx(8);
		cardForm.setLayoutParams(lParams);
		cardForm.setGravity(Gravity.CENTER);
		cardForm.setOrientation(LinearLayout.VERTICAL);
		GradientDrawable gradientDrawable = new GradientDrawable();
		gradientDrawable.setColor(Color.WHITE);
		gradientDrawable.setCornerRadius(UiUtil.dipToPx(4));
		gradientDrawable.setStroke(UiUtil.dipToPx(1), 0xFFE8E8E8);
		cardForm.setBackgroundDrawable(gradientDrawable);
		
		
		LinearLayout panel = new LinearLayout(context);
		// -2 is WRAP_CONTENT, so the top row is as tall as its tallest visible child.
		LinearLayout.LayoutParams lParams2 = new LinearLayout.LayoutParams(-1, -2);
		lParams2.topMargin = UiUtil.dipToPx(13);
		lParams2.rightMargin = UiUtil.dipToPx(20);
		panel.setGravity(Gravity.CENTER_VERTICAL);
		panel.setLayoutParams(lParams2);
		panel.setOrientation(LinearLayout.HORIZONTAL);
		
		
		LinearLayout cardNumberAndPassword = new LinearLayout(context);
		LinearLayout.LayoutParams lParam8 = new LinearLayout.LayoutParams(-1, -1);
		lParam8.weight = 1;
		lParam8.leftMargin = UiUtil.dipToPx(10);
		cardNumberAndPassword.setOrientation(LinearLayout.VERTICAL);
		cardNumberAndPassword.setGravity(Gravity.CENTER_VERTICAL);
		cardNumberAndPassword.setLayoutParams(lParam8);
		//卡号
		EditText cardNumberText = new EditText(context);
		LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(-1, UiUtil.dipToPx(32));
		llParams.leftMargin = UiUtil.dipToPx(10);
		GradientDrawable gradientDrawable1 = new GradientDrawable();
		gradientDrawable1.setColor(Color.WHITE);
		gradientDrawable1.setCornerRadius(UiUtil.dipToPx(4));
		gradientDrawable1.setStroke(UiUtil.dipToPx(1), 0xFFE8E8E8);
		cardNumberText.setHint(I18n.translate("请输入卡号"));
		cardNumberText.setBackgroundDrawable(gradientDrawable1);
		cardNumberText.setLayoutParams(llParams);
		cardNumberText.setGravity(Gravity.CENTER_VERTICAL);
		cardNumberText.setVisibility(View.VISIBLE);
		cardNumberInput = cardNumberText;
		cardNumberAndPassword.addView(cardNumberInput);
		//密码
		EditText passwordText = new EditText(context);
		LinearLayout.LayoutParams llParams1 = new LinearLayout.LayoutParams(-1, UiUtil.dipToPx(32));
		llParams1.leftMargin = UiUtil.dipToPx(10);
		GradientDrawable gradientDrawable2 = new GradientDrawable();
		gradientDrawable2.setColor(Color.WHITE);
		gradientDrawable2.setCornerRadius(UiUtil.dipToPx(4));
		gradientDrawable2.setStroke(UiUtil.dipToPx(1), 0xFFE8E8E8);
		passwordText.setHint(I18n.translate("请输入密码"));
		passwordText.setBackgroundDrawable(gradientDrawable2);
		passwordText.setLayoutParams(llParams1);
		passwordText.setGravity(Gravity.CENTER_VERTICAL);
		passwordText.setVisibility(View.VISIBLE);
		passwordInput = passwordText;
		cardNumberAndPassword.addView(passwordInput);
		
		
		/*small button*/
		Button small = new Button(context);
		LinearLayout.LayoutParams llParamsForSmall = new LinearLayout.LayoutParams(-1,UiUtil.dipToPx(33));
		llParamsForSmall.weight = 4;
		llParamsForSmall.leftMargin = UiUtil.dipToPx(10);
		small.setLayoutParams(llParamsForSmall);
		small.setBackgroundDrawable(UiUtil.getDrawable("pay_thailand_topup_small.png"));
		small.setGravity(Gravity.CENTER_VERTICAL);
		// Only the large top-up button starts visible, beside the visible card fields. Each branch
		// of restoreChannel and showChannel hides all four, so they stay on screen only when
		// restoreChannel finds none of its flags VISIBLE and no tag has been opened.
		small.setVisibility(View.GONE);
		small.setOnClickListener(clickListener);
		smallTopUpButton = small;
		
		/*large button*/
		Button large = new Button(context);
		LinearLayout.LayoutParams llParamsForLarge = new LinearLayout.LayoutParams(-1, UiUtil.dipToPx(64));
		llParamsForLarge.weight = 4;
		llParamsForLarge.leftMargin = UiUtil.dipToPx(10);
		large.setLayoutParams(llParamsForLarge);
		large.setBackgroundDrawable(UiUtil.getDrawable("pay_thailand_topup_large.png"));
		large.setGravity(Gravity.CENTER_VERTICAL);
		large.setVisibility(View.VISIBLE);
		large.setOnClickListener(clickListener);
		largeTopUpButton = large;
		
		
		/*headerPanel*/
		LinearLayout header = new LinearLayout(context);
		LinearLayout.LayoutParams llParams5 = new LinearLayout.LayoutParams(-1, -2);
		llParams5.gravity = Gravity.CENTER;
		header.setOrientation(LinearLayout.VERTICAL);
		header.setLayoutParams(llParams5);
		headerPanel = header;
		ImageView headerImageView = new ImageView(context);
		LinearLayout.LayoutParams llParams7 = new LinearLayout.LayoutParams(UiUtil.dipToPx(80), UiUtil.dipToPx(40));
		llParams7.gravity = Gravity.CENTER;
		headerImageView.setLayoutParams(llParams7);
		headerImage = headerImageView;
		TextView hint = new TextView(context);
		LinearLayout.LayoutParams llParams8 = new LinearLayout.LayoutParams(-1, -2);
		llParams8.leftMargin = UiUtil.dipToPx(10);
		hint.setLayoutParams(llParams8);
		hint.setTextColor(Color.BLACK);
		// Starting hint; the tag 10 branch of showChannel and the third branch of restoreChannel
		// set this same text again.
		hint.setText("\u0e01\u0e32\u0e23\u0e40\u0e15\u0e34\u0e21\u0e40\u0e07\u0e34\u0e19\u0e1c\u0e48\u0e32\u0e19\u0e0a\u0e48\u0e2d\u0e07\u0e17\u0e32\u0e07\u0e19\u0e35\u0e49\u0e17\u0e48\u0e32\u0e19\u0e08\u0e30\u0e40\u0e02\u0e49\u0e32\u0e2a\u0e39\u0e48E2P\u0e40\u0e27\u0e47\u0e1b\u0e44\u0e0b\u0e14\u0e4c\u0e40\u0e1e\u0e37\u0e48\u0e2d\u0e14\u0e33\u0e40\u0e19\u0e34\u0e19\u0e01\u0e32\u0e23\u0e40\u0e15\u0e34\u0e21\u0e40\u0e07\u0e34\u0e19");
		hint.setVisibility(View.VISIBLE);
		hintText = hint;
		
		
		headerPanel.addView(headerImage);
		headerPanel.addView(hintText);
		
		/*coin Panel*/
		buildCoinPanel(context);
		
		LinearLayout.LayoutParams llParams10 = new LinearLayout.LayoutParams(-1, -1);
		llParams10.rightMargin = UiUtil.dipToPx(20);
		llParams10.topMargin = UiUtil.dipToPx(10);
		llParams10.leftMargin = UiUtil.dipToPx(10);
		LinearLayout itemsLayout = new LinearLayout(context);
		itemsLayout.setOrientation(LinearLayout.VERTICAL);
		itemsLayout.setLayoutParams(llParams10);
		// itemList is the container that every channel switch clears and refills. It sits inside
		// itemScroll, so long item lists scroll while the top row stays fixed.
		itemList = itemsLayout;
		ScrollView itemScroll = new ScrollView(context);
		LinearLayout.LayoutParams lParams3 = new LinearLayout.LayoutParams(-1, -1);
		itemScroll.setLayoutParams(lParams3);
		itemScroll.setVerticalScrollBarEnabled(false);
		lParams3.rightMargin = UiUtil.dipToPx(20);
		lParams3.topMargin = UiUtil.dipToPx(10);
		lParams3.leftMargin = UiUtil.dipToPx(10);
		itemScroll.addView(itemList);
		
		// Children are laid out left to right in this order, with the header to the right of the
		// top-up buttons.
		panel.addView(cardNumberAndPassword);
		panel.addView(smallTopUpButton);
		panel.addView(largeTopUpButton);
		panel.addView(headerPanel);
		
		cardForm.addView(panel);
		cardForm.addView(itemScroll);
		
		rightPanel = cardForm;
		// Must stay last: it reads the card fields, both top-up buttons, headerImage, hintText and
		// itemList, all set above, and the method buttons set by buildMethodList.
		restoreChannel(itemList);
		
	}
	
	/**
	 * Chooses the opening channel from three PayConfig flags in a fixed priority: molpoints, then
	 * easy2Pay, then newEasy2Pay. The first flag equal to View.VISIBLE wins: its button gets the
	 * _cur drawable, the card fields and top-up buttons are hidden, and the list is filled. For
	 * example, with molpoints GONE and both others VISIBLE, selectedTab becomes 8. With none
	 * VISIBLE, nothing here changes the screen.
	 */
	private void restoreChannel(LinearLayout paymentPane) {
		if (PayConfig.molPointsVisibility == View.VISIBLE) {
			selectedTab = 3;
			molPointsButton.setBackgroundDrawable(UiUtil.getDrawable("Cashcard_MOLpoints_cur.png"));
			cardNumberInput.setVisibility(View.GONE);
			passwordInput.setVisibility(View.GONE);
			smallTopUpButton.setVisibility(View.GONE);
			largeTopUpButton.setVisibility(View.GONE);
			headerImage.setBackgroundDrawable(UiUtil.getDrawable("MOLPointsCard_title.png"));
			headerPanel.setVisibility(View.VISIBLE);
			hintText.setText("\t\t\u0e0a\u0e48\u0e2d\u0e07\u0e17\u0e32\u0e07\u0e40\u0e15\u0e34\u0e21\u0e40\u0e1e\u0e0a\u0e23\u0e1c\u0e48\u0e32\u0e19\u0e1a\u0e31\u0e15\u0e23\u0e40\u0e07\u0e34\u0e19\u0e2a\u0e14\u0e17\u0e35\u0e48\u0e40\u0e15\u0e34\u0e21\u0e2a\u0e30\u0e14\u0e27\u0e01\u0e07\u0e48\u0e32\u0e22\u0e2a\u0e1a\u0e32\u0e22 \u0e2a\u0e32\u0e21\u0e32\u0e23\u0e16\u0e0b\u0e37\u0e49\u0e2d\u0e44\u0e14\u0e49\u0e17\u0e35\u0e48 \u0e2d\u0e34\u0e19\u0e40\u0e17\u0e2d\u0e23\u0e4c\u0e40\u0e19\u0e47\u0e15\u0e2d\u0e2d\u0e19\u0e44\u0e25\u0e19\u0e4c \u0e40\u0e0b\u0e40\u0e27\u0e48\u0e19\u0e41\u0e25\u0e30\u0e42\u0e25\u0e15\u0e31\u0e2a\u0e17\u0e38\u0e01\u0e2a\u0e32\u0e02\u0e32 ");
			hintText.setVisibility(View.VISIBLE);
			// The list was created moments earlier and is still empty, so unlike the other two
			// branches this one appends without removeAllViews.
			addItems(context, itemList, (PayItem[]) PayItemStore.getInstance().getCardItems()
					.get("molpoint"));
		} else if (PayConfig.easy2PayVisibility == View.VISIBLE) {
			selectedTab = 8;
			easy2PayButton.setBackgroundDrawable(
					UiUtil.getDrawable("thail_pay_easy2pay_cur.png"));
			cardNumberInput.setVisibility(View.GONE);
			passwordInput.setVisibility(View.GONE);
			smallTopUpButton.setVisibility(View.GONE);
			largeTopUpButton.setVisibility(View.GONE);
			// Unlike the other two branches, the hint is hidden, so the header shows only the
			// title image.
			hintText.setVisibility(View.GONE);
			headerImage.setBackgroundDrawable(UiUtil.getDrawable("pay_thailand_e2p_tit.png"));
			headerPanel.setVisibility(View.VISIBLE);
			// paymentPane is the same itemList that buildCardForm passes in, so clearing it and
			// then adding through the itemList field act on one layout.
			paymentPane.removeAllViews();
			addItems(context, itemList, PayItemStore.getInstance().getEasy2PayItems());
		}  else if (PayConfig.newEasy2PayVisibility == View.VISIBLE) {
			selectedTab = 10;
			newEasy2PayButton.setBackgroundDrawable(
					UiUtil.getDrawable("thail_pay_neweasy2pay_cur.png"));
			cardNumberInput.setVisibility(View.GONE);
			passwordInput.setVisibility(View.GONE);
			smallTopUpButton.setVisibility(View.GONE);
			largeTopUpButton.setVisibility(View.GONE);
			hintText.setVisibility(View.VISIBLE);
			hintText.setText("\u0e01\u0e32\u0e23\u0e40\u0e15\u0e34\u0e21\u0e40\u0e07\u0e34\u0e19\u0e1c\u0e48\u0e32\u0e19\u0e0a\u0e48\u0e2d\u0e07\u0e17\u0e32\u0e07\u0e19\u0e35\u0e49\u0e17\u0e48\u0e32\u0e19\u0e08\u0e30\u0e40\u0e02\u0e49\u0e32\u0e2a\u0e39\u0e48E2P\u0e40\u0e27\u0e47\u0e1b\u0e44\u0e0b\u0e14\u0e4c\u0e40\u0e1e\u0e37\u0e48\u0e2d\u0e14\u0e33\u0e40\u0e19\u0e34\u0e19\u0e01\u0e32\u0e23\u0e40\u0e15\u0e34\u0e21\u0e40\u0e07\u0e34\u0e19");
			headerImage.setBackgroundDrawable(UiUtil.getDrawable("pay_thailand_newe2p_tit.png"));
			headerPanel.setVisibility(View.VISIBLE);
			paymentPane.removeAllViews();
			addItems(context, itemList, PayItemStore.getInstance().getNewEasy2PayItems());
		} 
	}
	
	
	/**
	 * Returns each of the eleven method buttons to its _normal drawable, undoing any _cur drawable
	 * such as the one restoreChannel sets. The names must match those used in buildMethodList, or
	 * a button would change look after this call.
	 */
	final void refreshMethodIcons() {
		googleButton.setBackgroundDrawable(UiUtil.getDrawable("thail_pay_google_normal.png"));
		call12Button.setBackgroundDrawable(UiUtil.getDrawable("Cashcard_12call_normal.png"));
		trueMoneyButton.setBackgroundDrawable(UiUtil.getDrawable("Cashcard_True money_normal.png"));
		molPointsButton.setBackgroundDrawable(UiUtil.getDrawable("Cashcard_MOLpoints_normal.png"));
		linePayButton.setBackgroundDrawable(UiUtil.getDrawable("wallet_Linepay_normal.png"));	
		dtacButton.setBackgroundDrawable(UiUtil.getDrawable("Cashcard_DTAC prepaid card_normal.png"));
		mPayButton.setBackgroundDrawable(UiUtil.getDrawable("wallet_mPay_normal.png"));	
		trueWalletButton.setBackgroundDrawable(UiUtil.getDrawable("truewallet_normal.png"));
		easy2PayButton.setBackgroundDrawable(UiUtil.getDrawable("thail_pay_easy2pay_normal.png"));
		newEasy2PayButton.setBackgroundDrawable(UiUtil.getDrawable("thail_pay_neweasy2pay_normal.png"));
		coinButton.setBackgroundDrawable(UiUtil.getDrawable("pay_platform_coin_normal.png"));
	}
	
	/**
	 * Builds the coin panel, hidden until tag 12. It has a row with the balance and a recharge
	 * button, a row with an editable amount, a row with the gem count and a centred Top Up button,
	 * and it ends by asking OrderManager about the starting amount.
	 */
	private void buildCoinPanel(Context context) {
		LinearLayout panel = new LinearLayout(context);
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(-1, -2);
		panel.setLayoutParams(lParams);
		
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setVisibility(View.GONE);
		coinPanel = panel;
		/*第一行*/
		LinearLayout leftPanel = new LinearLayout(context);
		LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(-1, -2);
		leftPanel.setOrientation(LinearLayout.HORIZONTAL);
		leftPanel.setLayoutParams(llParams);
		panel.addView(leftPanel);
		
		ImageButton moneyIcon = new ImageButton(context);
		LinearLayout.LayoutParams lParams2 = new LinearLayout.LayoutParams(UiUtil.dipToPx(150), UiUtil.dipToPx(25));
		lParams2.leftMargin = UiUtil.dipToPx(20);
		lParams2.topMargin = UiUtil.dipToPx(2);
		moneyIcon.setLayoutParams(lParams2);
		moneyIcon.setBackgroundDrawable(UiUtil.getDrawable("platform_you_coin.png"));
		TextView moneyCount = new TextView(context);
		LinearLayout.LayoutParams lParams3 = new LinearLayout.LayoutParams(-2, UiUtil.dipToPx(35));
		lParams3.leftMargin = UiUtil.dipToPx(20);
		lParams3.topMargin = UiUtil.dipToPx(2);
		moneyCount.setLayoutParams(lParams3);
		moneyCount.setBackgroundDrawable(null);
		moneyCount.setTextColor(Color.BLACK);
		moneyCount.getPaint().setFakeBoldText(true);
		// String concatenation, so a platMoney of 120 shows "120 Coin(s)". The value is read once,
		// at build time; a later balance has to be written into coinCountText.
		moneyCount.setText((PayConfig.platMoney + " Coin(s)"));
		coinCountText = moneyCount;
		
		Button top = new Button(context);
		LinearLayout.LayoutParams lParams4 = new LinearLayout.LayoutParams(UiUtil.dipToPx(90), UiUtil.dipToPx(35));
		lParams4.leftMargin = UiUtil.dipToPx(20);
		lParams4.topMargin = UiUtil.dipToPx(2);
		top.setLayoutParams(lParams4);
		top.setText(I18n.translate("充值"));
		top.setBackgroundDrawable(UiUtil.getDrawable("TxtCountryName.png"));
		// COMPLEX_UNIT_PX with a size converted from 12dp gives text that follows screen density
		// but ignores the user's font scale; the Top Up button below does the same with 14dp.
		top.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtil.dipToPx(12));
		rechargeButton=top;
		rechargeButton.setOnClickListener(clickListener);
		leftPanel.addView(moneyIcon);
		leftPanel.addView(moneyCount);
		leftPanel.addView(top);
		
		/*第二行*/
		LinearLayout secPanel = new LinearLayout(context);
		LinearLayout.LayoutParams llParams2nd = new LinearLayout.LayoutParams(-1, -2);
		secPanel.setOrientation(LinearLayout.HORIZONTAL);
		secPanel.setLayoutParams(llParams2nd);
		panel.addView(secPanel);

		ImageButton enterMoney = new ImageButton(context);
		LinearLayout.LayoutParams lParams2nd2 = new LinearLayout.LayoutParams(UiUtil.dipToPx(150), UiUtil.dipToPx(25));
		lParams2nd2.leftMargin = UiUtil.dipToPx(20);
		lParams2nd2.topMargin = UiUtil.dipToPx(5);
		enterMoney.setLayoutParams(lParams2nd2);
		enterMoney.setBackgroundDrawable(UiUtil.getDrawable("platform_recharge_coin.png"));

		EditText moneyCount2nd = new EditText(context);
		LinearLayout.LayoutParams lParams2nd3 = new LinearLayout.LayoutParams(UiUtil.dipToPx(100), UiUtil.dipToPx(35));
		lParams2nd3.leftMargin = UiUtil.dipToPx(20);
		moneyCount2nd.setLayoutParams(lParams2nd3);
		// The amount field starts at the minimum. This matches the amount quoted at the end of
		// this method.
		moneyCount2nd.setText(PayConfig.minPlatMoney);
		// CoinKeyListener limits what keys can be entered in the amount field. AmountWatcher and
		// AmountEditorActionListener react to edits and to the IME action.
		moneyCount2nd.setKeyListener(new CoinKeyListener(this));
		coinAmountInput = moneyCount2nd;
		// The watcher is added after setText, so setting the starting amount does not trigger
		// AmountWatcher; only later edits do.
		moneyCount2nd.addTextChangedListener(new AmountWatcher(this));
		
		moneyCount2nd.setOnEditorActionListener(new AmountEditorActionListener(this));
		TextView moneyType2nd = new TextView(context);
		LinearLayout.LayoutParams lParams2nd4 = new LinearLayout.LayoutParams(UiUtil.dipToPx(100), UiUtil.dipToPx(35));
		lParams2nd4.leftMargin = UiUtil.dipToPx(10);
		moneyType2nd.setLayoutParams(lParams2nd4);
		moneyType2nd.setBackgroundDrawable(null);
		moneyType2nd.getPaint().setFakeBoldText(true);
		moneyType2nd.setTextColor(Color.BLACK);
		moneyType2nd.setText("Coin(s)");
			
		secPanel.addView(enterMoney);
		secPanel.addView(moneyCount2nd);
		secPanel.addView(moneyType2nd);
		
		LinearLayout thirdPanel = new LinearLayout(context);
		LinearLayout.LayoutParams llParams3 = new LinearLayout.LayoutParams(-1, -2);
		thirdPanel.setOrientation(LinearLayout.HORIZONTAL);
		thirdPanel.setLayoutParams(llParams3);
		panel.addView(thirdPanel);
		
		ImageButton getMoney = new ImageButton(context);
		LinearLayout.LayoutParams lParams5 = new LinearLayout.LayoutParams(UiUtil.dipToPx(150), UiUtil.dipToPx(25));
		lParams5.leftMargin = UiUtil.dipToPx(20);
		lParams5.topMargin = UiUtil.dipToPx(5);
		getMoney.setLayoutParams(lParams5);
		getMoney.setBackgroundDrawable(UiUtil.getDrawable("platform_get_coin.png"));
		
		TextView moneyCount3rd = new TextView(context);
		LinearLayout.LayoutParams lParams6 = new LinearLayout.LayoutParams(UiUtil.dipToPx(100), UiUtil.dipToPx(35));
		lParams6.leftMargin = UiUtil.dipToPx(20);
		lParams6.topMargin = UiUtil.dipToPx(7);
		moneyCount3rd.setLayoutParams(lParams6);
		moneyCount3rd.setBackgroundDrawable(null);
		moneyCount3rd.setTextColor(Color.BLACK);
		// The gem count starts at a literal 0 whatever the config holds, and only code that sets
		// gemCountText changes it.
		moneyCount3rd.setText("0 Gem(s)");
		moneyCount3rd.getPaint().setFakeBoldText(true);
		gemCountText = moneyCount3rd;
		thirdPanel.addView(getMoney);
		thirdPanel.addView(moneyCount3rd);	
		
		LinearLayout buttonPanel = new LinearLayout(context);
		LinearLayout.LayoutParams llParams4 = new LinearLayout.LayoutParams(-1, -2);
		buttonPanel.setOrientation(LinearLayout.VERTICAL);
		llParams4.topMargin = UiUtil.dipToPx(2);
		llParams4.gravity = Gravity.CENTER;
		buttonPanel.setLayoutParams(llParams4);
		panel.addView(buttonPanel);
		
		Button top1 = new Button(context);
		LinearLayout.LayoutParams lParams7 = new LinearLayout.LayoutParams(UiUtil.dipToPx(100), -2);
		lParams7.gravity = Gravity.CENTER;
		GradientDrawable GD = new GradientDrawable();
		GD.setColor(0xFFF37111);
		GD.setCornerRadius(UiUtil.dipToPx(2));
		top1.setBackgroundDrawable(GD);
		top1.setLayoutParams(lParams7);
		top1.setTextColor(Color.WHITE);
		top1.setText("Top Up");
		top1.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtil.dipToPx(14));
		top1.getPaint().setFakeBoldText(true);
		buttonPanel.addView(top1);
		// Top Up shares clickListener with the recharge button above and with every method button.
		top1.setOnClickListener(clickListener);
		topUpButton=top1;
		
		
		// Runs once during construction, before the coin panel is ever shown. It passes this
		// view's handler, the BalanceDisplayHandler from the field initializer, together with the
		// PLAT_MONEY label.
		OrderManager.getInstance().updateAmount(context, handler, PayConfig.minPlatMoney, "PLAT_MONEY");

	}
	
	// 供点击监听器切换支付渠道
	static void openChannel(RechargeView view, int tag) {
		view.showChannel(tag);
	}
	
	/**
	 * Swaps the right panel to the channel for tag. Handled tags are 1 to 10 and 12; any other
	 * value matches no branch and leaves the screen as it was. Each handled branch hides the card
	 * fields and both top-up buttons, then clears itemList before refilling it, so no rows from
	 * the previous channel remain. It does not change selectedTab or any button drawable.
	 */
	private void showChannel(int tag) {
		// Tags 1 to 4 read card items by key and set the same hint text; they differ only in the
		// header image and the key.
		if(tag==1){
			cardNumberInput.setVisibility(View.GONE);
			passwordInput.setVisibility(View.GONE);
			smallTopUpButton.setVisibility(View.GONE);
			largeTopUpButton.setVisibility(View.GONE);
			hintText.setVisibility(View.VISIBLE);
			hintText.setText("\t\t\u0e0a\u0e48\u0e2d\u0e07\u0e17\u0e32\u0e07\u0e40\u0e15\u0e34\u0e21\u0e40\u0e1e\u0e0a\u0e23\u0e1c\u0e48\u0e32\u0e19\u0e1a\u0e31\u0e15\u0e23\u0e40\u0e07\u0e34\u0e19\u0e2a\u0e14\u0e17\u0e35\u0e48\u0e40\u0e15\u0e34\u0e21\u0e2a\u0e30\u0e14\u0e27\u0e01\u0e07\u0e48\u0e32\u0e22\u0e2a\u0e1a\u0e32\u0e22 \u0e2a\u0e32\u0e21\u0e32\u0e23\u0e16\u0e0b\u0e37\u0e49\u0e2d\u0e44\u0e14\u0e49\u0e17\u0e35\u0e48 \u0e2d\u0e34\u0e19\u0e40\u0e17\u0e2d\u0e23\u0e4c\u0e40\u0e19\u0e47\u0e15\u0e2d\u0e2d\u0e19\u0e44\u0e25\u0e19\u0e4c \u0e40\u0e0b\u0e40\u0e27\u0e48\u0e19\u0e41\u0e25\u0e30\u0e42\u0e25\u0e15\u0e31\u0e2a\u0e17\u0e38\u0e01\u0e2a\u0e32\u0e02\u0e32 ");
			headerImage.setBackgroundDrawable(UiUtil.getDrawable("MOL_Icon_12call.png"));
			headerPanel.setVisibility(View.VISIBLE);
			itemList.removeAllViews();
			addItems(context, itemList, (PayItem[]) PayItemStore.getInstance().getCardItems()
					.get("12call"));
		}
		else if(tag==2){
			cardNumberInput.setVisibility(View.GONE);
			passwordInput.setVisibility(View.GONE);
			smallTopUpButton.setVisibility(View.GONE);
			largeTopUpButton.setVisibility(View.GONE);
			headerImage.setBackgroundDrawable(UiUtil.getDrawable("MOL_Icon_TrueMoney.png"));
			headerPanel.setVisibility(View.VISIBLE);
			hintText.setText("\t\t\u0e0a\u0e48\u0e2d\u0e07\u0e17\u0e32\u0e07\u0e40\u0e15\u0e34\u0e21\u0e40\u0e1e\u0e0a\u0e23\u0e1c\u0e48\u0e32\u0e19\u0e1a\u0e31\u0e15\u0e23\u0e40\u0e07\u0e34\u0e19\u0e2a\u0e14\u0e17\u0e35\u0e48\u0e40\u0e15\u0e34\u0e21\u0e2a\u0e30\u0e14\u0e27\u0e01\u0e07\u0e48\u0e32\u0e22\u0e2a\u0e1a\u0e32\u0e22 \u0e2a\u0e32\u0e21\u0e32\u0e23\u0e16\u0e0b\u0e37\u0e49\u0e2d\u0e44\u0e14\u0e49\u0e17\u0e35\u0e48 \u0e2d\u0e34\u0e19\u0e40\u0e17\u0e2d\u0e23\u0e4c\u0e40\u0e19\u0e47\u0e15\u0e2d\u0e2d\u0e19\u0e44\u0e25\u0e19\u0e4c \u0e40\u0e0b\u0e40\u0e27\u0e48\u0e19\u0e41\u0e25\u0e30\u0e42\u0e25\u0e15\u0e31\u0e2a\u0e17\u0e38\u0e01\u0e2a\u0e32\u0e02\u0e32 ");
			hintText.setVisibility(View.VISIBLE);
			itemList.removeAllViews();	
			addItems(context, itemList, (PayItem[]) PayItemStore.getInstance().getCardItems()
					.get("truemoney"));
		}
		else if (tag == 3) {
			// Same content as restoreChannel's first branch, but the list is cleared first,
			// because here it may already hold rows.
			cardNumberInput.setVisibility(View.GONE);
			passwordInput.setVisibility(View.GONE);
			smallTopUpButton.setVisibility(View.GONE);
			largeTopUpButton.setVisibility(View.GONE);
			headerImage.setBackgroundDrawable(UiUtil.getDrawable("MOLPointsCard_title.png"));
			headerPanel.setVisibility(View.VISIBLE);
			hintText.setText("\t\t\u0e0a\u0e48\u0e2d\u0e07\u0e17\u0e32\u0e07\u0e40\u0e15\u0e34\u0e21\u0e40\u0e1e\u0e0a\u0e23\u0e1c\u0e48\u0e32\u0e19\u0e1a\u0e31\u0e15\u0e23\u0e40\u0e07\u0e34\u0e19\u0e2a\u0e14\u0e17\u0e35\u0e48\u0e40\u0e15\u0e34\u0e21\u0e2a\u0e30\u0e14\u0e27\u0e01\u0e07\u0e48\u0e32\u0e22\u0e2a\u0e1a\u0e32\u0e22 \u0e2a\u0e32\u0e21\u0e32\u0e23\u0e16\u0e0b\u0e37\u0e49\u0e2d\u0e44\u0e14\u0e49\u0e17\u0e35\u0e48 \u0e2d\u0e34\u0e19\u0e40\u0e17\u0e2d\u0e23\u0e4c\u0e40\u0e19\u0e47\u0e15\u0e2d\u0e2d\u0e19\u0e44\u0e25\u0e19\u0e4c \u0e40\u0e0b\u0e40\u0e27\u0e48\u0e19\u0e41\u0e25\u0e30\u0e42\u0e25\u0e15\u0e31\u0e2a\u0e17\u0e38\u0e01\u0e2a\u0e32\u0e02\u0e32 ");
			hintText.setVisibility(View.VISIBLE);
			itemList.removeAllViews();	
			addItems(context, itemList, (PayItem[]) PayItemStore.getInstance().getCardItems()
					.get("molpoint"));
		} else if (tag == 4) {
			cardNumberInput.setVisibility(View.GONE);
			passwordInput.setVisibility(View.GONE);
			smallTopUpButton.setVisibility(View.GONE);
			largeTopUpButton.setVisibility(View.GONE);
			headerImage.setBackgroundDrawable(UiUtil.getDrawable("MOL_Icon_Dtac.png"));
			headerPanel.setVisibility(View.VISIBLE);
			hintText.setText("\t\t\u0e0a\u0e48\u0e2d\u0e07\u0e17\u0e32\u0e07\u0e40\u0e15\u0e34\u0e21\u0e40\u0e1e\u0e0a\u0e23\u0e1c\u0e48\u0e32\u0e19\u0e1a\u0e31\u0e15\u0e23\u0e40\u0e07\u0e34\u0e19\u0e2a\u0e14\u0e17\u0e35\u0e48\u0e40\u0e15\u0e34\u0e21\u0e2a\u0e30\u0e14\u0e27\u0e01\u0e07\u0e48\u0e32\u0e22\u0e2a\u0e1a\u0e32\u0e22 \u0e2a\u0e32\u0e21\u0e32\u0e23\u0e16\u0e0b\u0e37\u0e49\u0e2d\u0e44\u0e14\u0e49\u0e17\u0e35\u0e48 \u0e2d\u0e34\u0e19\u0e40\u0e17\u0e2d\u0e23\u0e4c\u0e40\u0e19\u0e47\u0e15\u0e2d\u0e2d\u0e19\u0e44\u0e25\u0e19\u0e4c \u0e40\u0e0b\u0e40\u0e27\u0e48\u0e19\u0e41\u0e25\u0e30\u0e42\u0e25\u0e15\u0e31\u0e2a\u0e17\u0e38\u0e01\u0e2a\u0e32\u0e02\u0e32 ");
			hintText.setVisibility(View.VISIBLE);
			itemList.removeAllViews();	
			addItems(context, itemList, (PayItem[]) PayItemStore.getInstance().getCardItems()
					.get("dtachappy"));
		}else if (tag == 5) {
			// Tags 5, 6 and 7 all load the "ewallet" items, so they list the same rows and differ
			// only in header image and hint.
			cardNumberInput.setVisibility(View.GONE);
			passwordInput.setVisibility(View.GONE);
			smallTopUpButton.setVisibility(View.GONE);
			largeTopUpButton.setVisibility(View.GONE);
			headerImage.setBackgroundDrawable(UiUtil.getDrawable("MOL_Icon_RabbitLinePay.png"));
			headerPanel.setVisibility(View.VISIBLE);
			hintText.setText("\t\t\u0e0a\u0e48\u0e2d\u0e07\u0e17\u0e32\u0e07\u0e40\u0e15\u0e34\u0e21\u0e40\u0e1e\u0e0a\u0e23\u0e1c\u0e48\u0e32\u0e19line pay \u0e2a\u0e30\u0e14\u0e27\u0e01 \u0e40\u0e15\u0e34\u0e21\u0e07\u0e48\u0e32\u0e22");
			hintText.setVisibility(View.VISIBLE);
			itemList.removeAllViews();	
			addItems(context, itemList, (PayItem[]) PayItemStore.getInstance().getCardItems()
					.get("ewallet"));
		}else if (tag == 6) {
			cardNumberInput.setVisibility(View.GONE);
			passwordInput.setVisibility(View.GONE);
			smallTopUpButton.setVisibility(View.GONE);
			largeTopUpButton.setVisibility(View.GONE);
			headerImage.setBackgroundDrawable(UiUtil.getDrawable("MOL_Icon_Mpay.png"));
			headerPanel.setVisibility(View.VISIBLE);
			hintText.setText("\t\t\u0e0a\u0e48\u0e2d\u0e07\u0e17\u0e32\u0e07\u0e40\u0e15\u0e34\u0e21\u0e40\u0e1e\u0e0a\u0e23\u0e1c\u0e48\u0e32\u0e19 mpay \u0e2a\u0e30\u0e14\u0e27\u0e01 \u0e40\u0e15\u0e34\u0e21\u0e07\u0e48\u0e32\u0e22");
			hintText.setVisibility(View.VISIBLE);
			itemList.removeAllViews();	
			addItems(context, itemList, (PayItem[]) PayItemStore.getInstance().getCardItems()
					.get("ewallet"));
		}else if (tag == 7) {
			cardNumberInput.setVisibility(View.GONE);
			passwordInput.setVisibility(View.GONE);
			smallTopUpButton.setVisibility(View.GONE);
			largeTopUpButton.setVisibility(View.GONE);
			headerImage.setBackgroundDrawable(UiUtil.getDrawable("MOL_Payment_TrueWallet.png"));
			headerPanel.setVisibility(View.VISIBLE);
			hintText.setText("\t\t\u0e0a\u0e48\u0e2d\u0e07\u0e17\u0e32\u0e07\u0e40\u0e15\u0e34\u0e21\u0e40\u0e1e\u0e0a\u0e23\u0e1c\u0e48\u0e32\u0e19 truewallet \u0e2a\u0e30\u0e14\u0e27\u0e01 \u0e40\u0e15\u0e34\u0e21\u0e07\u0e48\u0e32\u0e22");
			hintText.setVisibility(View.VISIBLE);
			itemList.removeAllViews();	
			addItems(context, itemList, (PayItem[]) PayItemStore.getInstance().getCardItems()
					.get("ewallet"));
		}else if (tag == 8) {
			// Tag 8 hides the hint, leaving only the title image. Each branch that later shows the
			// header, except tag 9, sets the hint visible again.
			cardNumberInput.setVisibility(View.GONE);
			passwordInput.setVisibility(View.GONE);
			smallTopUpButton.setVisibility(View.GONE);
			largeTopUpButton.setVisibility(View.GONE);
			hintText.setVisibility(View.GONE);
			headerImage.setBackgroundDrawable(UiUtil.getDrawable("pay_thailand_e2p_tit.png"));
			headerPanel.setVisibility(View.VISIBLE);
			itemList.removeAllViews();	
			addItems(context, itemList, PayItemStore.getInstance().getEasy2PayItems());
		}else if (tag == 9){
			// Tag 9 hides the whole header, image and hint, and loads getGoogleItems. Every other
			// handled branch sets headerPanel visible again, so leaving tag 9 restores it.
			cardNumberInput.setVisibility(View.GONE);
			passwordInput.setVisibility(View.GONE);
			smallTopUpButton.setVisibility(View.GONE);
			largeTopUpButton.setVisibility(View.GONE);
			headerPanel.setVisibility(View.GONE);
			itemList.removeAllViews();	
			addItems(context, itemList, PayItemStore.getInstance().getGoogleItems());
		} else if (tag == 10 ) {
			cardNumberInput.setVisibility(View.GONE);
			passwordInput.setVisibility(View.GONE);
			smallTopUpButton.setVisibility(View.GONE);
			largeTopUpButton.setVisibility(View.GONE);
			// Same hint text as the starting one and as restoreChannel's third branch.
			hintText.setVisibility(View.VISIBLE);
			hintText.setText("\u0e01\u0e32\u0e23\u0e40\u0e15\u0e34\u0e21\u0e40\u0e07\u0e34\u0e19\u0e1c\u0e48\u0e32\u0e19\u0e0a\u0e48\u0e2d\u0e07\u0e17\u0e32\u0e07\u0e19\u0e35\u0e49\u0e17\u0e48\u0e32\u0e19\u0e08\u0e30\u0e40\u0e02\u0e49\u0e32\u0e2a\u0e39\u0e48E2P\u0e40\u0e27\u0e47\u0e1b\u0e44\u0e0b\u0e14\u0e4c\u0e40\u0e1e\u0e37\u0e48\u0e2d\u0e14\u0e33\u0e40\u0e19\u0e34\u0e19\u0e01\u0e32\u0e23\u0e40\u0e15\u0e34\u0e21\u0e40\u0e07\u0e34\u0e19");
			headerImage.setBackgroundDrawable(UiUtil.getDrawable("pay_thailand_newe2p_tit.png"));
			headerPanel.setVisibility(View.VISIBLE);
			itemList.removeAllViews();	
			addItems(context, itemList, PayItemStore.getInstance().getNewEasy2PayItems());
		} else if (tag == 12) {
			// Tag 12 shows the coin panel instead of item rows and does not call addItems, so
			// items keeps the array from the previous channel.
			cardNumberInput.setVisibility(View.GONE);
			passwordInput.setVisibility(View.GONE);
			smallTopUpButton.setVisibility(View.GONE);
			largeTopUpButton.setVisibility(View.GONE);
			hintText.setVisibility(View.VISIBLE);
			hintText.setText("Coin\u0e40\u0e1b\u0e47\u0e19\u0e2a\u0e01\u0e38\u0e25\u0e40\u0e07\u0e34\u0e19\u0e40\u0e2a\u0e21\u0e37\u0e2d\u0e19\u0e08\u0e23\u0e34\u0e07\u0e08\u0e32\u0e01\u0e04\u0e48\u0e32\u0e22Examplesoft \u0e17\u0e35\u0e48\u0e1c\u0e39\u0e49\u0e40\u0e25\u0e48\u0e19\u0e2a\u0e32\u0e21\u0e32\u0e23\u0e16\u0e19\u0e33\u0e44\u0e1b\u0e0b\u0e37\u0e49\u0e2d\u0e44\u0e2d\u0e40\u0e17\u0e21\u0e42\u0e04\u0e49\u0e15\u0e2a\u0e38\u0e14\u0e04\u0e38\u0e49\u0e21\u0e2b\u0e23\u0e37\u0e2d\u0e40\u0e15\u0e34\u0e21\u0e40\u0e02\u0e49\u0e32\u0e40\u0e01\u0e21\u0e40\u0e1e\u0e37\u0e48\u0e2d\u0e41\u0e25\u0e01\u0e40\u0e1b\u0e47\u0e19\u0e40\u0e1e\u0e0a\u0e23\u0e43\u0e0a\u0e49\u0e43\u0e19\u0e40\u0e01\u0e21");
			headerImage.setBackgroundDrawable(UiUtil.getDrawable("platform_coin_title.png"));
			headerPanel.setVisibility(View.VISIBLE);
			coinPanel.setVisibility(View.VISIBLE);
			// Clearing first also detaches coinPanel if it is already in the list; addView would
			// throw for a view that still has a parent. When another tag clears the list later,
			// the panel is detached but stays VISIBLE.
			itemList.removeAllViews();
			itemList.addView(coinPanel);
			
		}
	}
}
