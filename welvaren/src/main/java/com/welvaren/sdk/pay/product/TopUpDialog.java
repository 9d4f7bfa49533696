/*
 * Builds the whole top-up panel in code: a header with a country spinner and close button, a
 * scrolling column of payment-channel buttons on the left, and a content area on the right that is
 * rewritten whenever a channel is chosen. The constructor builds the view tree once and then picks
 * a starting channel from the spinner's current country through showCountryChannel, which falls
 * back to showDefaultChannel. reloadData(type) is the switch point. It toggles the shared content
 * widgets, swaps the banner and description, then empties itemContainer and refills it with card
 * bubbles (addCardItems), option rows (addChannelItems) or the amount form (buildCoinSection). The
 * click listener, spinner callback and result handler are all constructed with this instance, so
 * they share its public widget fields, selectedChannel, amountText and currency.
 */
package com.welvaren.sdk.pay.product;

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
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.welvaren.sdk.I18n;
import com.welvaren.sdk.base.model.CodapayOption;
import com.welvaren.sdk.base.ui.UiUtil;
import com.welvaren.sdk.pay.order.OrderManager;

import java.util.List;

/**
 * Wrap the channel chooser and channel content views into one layout.
 */
public class TopUpDialog {
	/**
	 * Every view in the panel is created with this context. It is also forwarded to CardItem,
	 * ChannelItem and OrderManager.updateAmount.
	 */
	Context context;
	private LinearLayout contentLayout;//右侧单个渠道的支付界面
	private LinearLayout headerLayout;//顶部标题栏
	private ScrollView channelScroll;//左侧的渠道选择列表
	public FrameLayout rootLayout;//根layout
	public TextView titleText;//"充值公告"
	public Button closeButton;//关闭充值流程按钮
	public Button googleButton;//google充值按钮
	public Button molCardEwButton;//mol电子钱包充值按钮
	public Button molCardButton;//mol卡充值按钮
	public Button myCardButton;//mycard充值按钮
	public Button myEasy2payButton;//my easy2pay充值按钮
	public Button phEasy2payButton;//ph easy2pay充值按钮
	public Button thEasy2payButton;//th easy2pay充值按钮
	public Button thNewEasy2payButton;//th new easy2pay充值按钮
	/**
	 * These channel buttons are built like the commented ones above: created in buildChannelList,
	 * highlighted by showCountryChannel or showDefaultChannel, and set back to their _normal image
	 * by resetChannelBackgrounds.
	 */
	public Button coinButton;
	public Button codapayButton;
	public Button dcbCodapayButton;
	public Button idrEasy2payButton;
	public Button paypalButton;
	public Button molPointsButton;
	public Button cashcard12callButton;
	public Button trueMoneyCardButton;
	public Button dtacCardButton;
	public Button linePayButton;
	public Button mPayButton;
	public Button trueWalletButton;
	public TextView channelNameText;//渠道名
	public TextView rateText;//比率
	public ImageView logoImage;//渠道的logo
	LinearLayout itemContainer;//单个渠道的充值气泡容器
	public Button confirmButton;//confirm按钮
	private RelativeLayout confirmLayout;
	private RelativeLayout bannerLayout;//渠道banner
	private ImageView bannerIcon;//渠道banner图标
	private TextView descriptionText;
	/**
	 * The serial and PIN inputs are shown only by reloadData(3); every other branch in this class
	 * that touches them sets them GONE.
	 */
	public EditText serialInput;
	public EditText pinInput;
	public Button smallTopUpButton;
	public Button largeTopUpButton;
	/**
	 * Holds the bubbles from the latest addCardItems call, index for index with the CardInfo array
	 * they came from. It is set to null when addCardItems receives a null array.
	 */
	public CardItem[] cardItems;
	/**
	 * Code of the channel whose content is shown. This class assigns 1, 2, 5, 6, 7, 8, 11, 14, 15,
	 * 18 and 21, each alongside highlighting one button. It starts at 0 and keeps its old value
	 * when showDefaultChannel finds no visible default channel.
	 */
	public int selectedChannel;
	/**
	 * Set through setChannelListener and null until that is called.
	 */
	ChannelListener channelListener;
	/**
	 * ChannelItems from the latest successful addChannelItems call, in display order. The first
	 * maxColumns entries sit in row one and any others in row two.
	 */
	ChannelItem[] channelItems;

	/**
	 * Text placed in the coin input. It starts as "0", is replaced by TopUpConfig.minCoinAmount on
	 * every type-16 build, and carries over unchanged into a type-18 build.
	 */
	public String amountText = "0";
	/**
	 * Row width used by addChannelItems: up to this many options share the first row, and
	 * everything after them goes to the second.
	 */
	private final int maxColumns = 3;
	/**
	 * Prefix for the codapay drawable names; "Global" gives Global_pay_codapay_normal.png and
	 * Global_codapay.png. Because the field is static, a change is shared by every instance and
	 * takes effect the next time one of those names is composed, as in resetChannelBackgrounds.
	 */
	public static String region = "Global";

	/**
	 * Passed to CountrySpinnerAdapter in buildHeader. It is built with this instance, so callbacks
	 * coming from the spinner side can reach this panel.
	 */
	ActionCallback actionCallback = new CountryChangeListener(this);

	public EditText coinInput;//平台币数量输入框
	public TextView coinLabel;//平台币数量显示
	public TextView gemLabel;//钻石数量显示
	public Button gemTopUpButton;//充值按钮
	public Button coinTopUpButton;//充值按钮
	public String selectedOptionCode;//选择的选项代码
	/**
	 * Currency for the amount form: "PLAT_MONEY" for type 16, otherwise the first option's
	 * currency as set by addChannelItems. buildCoinSection(…, 18) shows it as the unit label and
	 * sends it to updateAmount, so it should be set before that build.
	 */
	public String currency;//货币类型

	/**
	 * The container from the latest buildCoinSection call, replaced on every call. It becomes
	 * visible only when reloadData(16) or showCodapay puts it into itemContainer.
	 */
	private LinearLayout coinLayout;

	/**
	 * Field initializers run in textual order before this body, so actionCallback, clickListener
	 * and handler all exist here even though two of them are declared below. buildLayout relies on
	 * that when it wires buttons and passes handler to updateAmount.
	 */
	public TopUpDialog(Context context) {
		this.context = context;
		// The array is sized from CardInfoStore.cardCount here, but addCardItems replaces it with one
		// sized to the selected channel's card list.
		cardItems = new CardItem[CardInfoStore.cardCount];
		// buildLayout creates every widget and ends by selecting the starting channel; when it
		// returns, rootLayout holds the finished tree.
		buildLayout();
	}

	/**
	 * This one listener instance is attached to all 20 channel buttons, the close button, the
	 * confirm button, both image top-up buttons and the two coin-section buttons.
	 */
	View.OnClickListener clickListener = new PayTypeClickListener(this);

	/**
	 * Handed to OrderManager.updateAmount by buildCoinSection, together with the amount and
	 * currency.
	 */
	Handler handler = new PayResultHandler(this);

	//根据所选国家选中该国家的默认渠道
	void showCountryChannel(LinearLayout container, String selectedCountry) {
		// Country names are compared exactly with a constant receiver, so a null or differently
		// spelled name reaches the final else without throwing.
		if ("Philippines".equals(selectedCountry)) {
			if (TopUpConfig.phEasy2payVisibility == View.VISIBLE) {
				//easy2pay
				selectedChannel = 6;
				phEasy2payButton.setBackgroundDrawable(UiUtil.getDrawable("thail_pay_PH_easy2pay_cur.png"));
				reloadData(selectedChannel);
			} else {
				showDefaultChannel(container);
			}
		} else if ("Thailand".equals(selectedCountry)) {
			if (TopUpConfig.molPointsVisibility == View.VISIBLE) {
				selectedChannel = 11;
				molPointsButton.setBackgroundDrawable(UiUtil.getDrawable("Cashcard_MOLpoints_cur.png"));
				reloadData(selectedChannel);
			} else if (TopUpConfig.thEasy2payVisibility == View.VISIBLE) {
				//easy2pay
				selectedChannel = 7;
				thEasy2payButton.setBackgroundDrawable(UiUtil.getDrawable("thail_pay_TH_easy2pay_cur.png"));
				reloadData(selectedChannel);
			} else if (TopUpConfig.thNewEasy2payVisibility == View.VISIBLE) {
				//easy2pay
				selectedChannel = 8;
				thNewEasy2payButton.setBackgroundDrawable(UiUtil.getDrawable("thail_pay_TH_neweasy2pay_cur.png"));
				reloadData(selectedChannel);
			} else {
				showDefaultChannel(container);
			}
		} else if ("Indonesia".equals(selectedCountry)) {
			if (TopUpConfig.idrEasy2payVisibility == View.VISIBLE) {
				//easy2pay
				selectedChannel = 14;
				idrEasy2payButton.setBackgroundDrawable(UiUtil.getDrawable("thail_pay_IDR_neweasy2pay_cur.png"));
				reloadData(selectedChannel);
			} else {
				showDefaultChannel(container);
			}
		} else if ("Malaysia".equals(selectedCountry)) {
			if (TopUpConfig.myEasy2payVisibility == View.VISIBLE) {
				//easy2pay
				selectedChannel = 5;
				myEasy2payButton.setBackgroundDrawable(UiUtil.getDrawable("thail_pay_MY_easy2pay_cur.png"));
				reloadData(selectedChannel);
			} else {
				showDefaultChannel(container);
			}
		} else if ("Myanmar".equals(selectedCountry)) {
			// Here the drawable is set before selectedChannel. reloadData(18) assigns 18 again and
			// builds the option rows from TopUpConfig.getCodapayOptions for the spinner's country.
			if (TopUpConfig.codapayVisibility == View.VISIBLE) {
				codapayButton.setBackgroundDrawable(UiUtil.getDrawable(region + "_pay_codapay_cur.png"));
				selectedChannel = 18;
				reloadData(selectedChannel);
			} else {
				showDefaultChannel(container);
			}
		} else if ("Brazil".equals(selectedCountry)) {
			// Brazil has no preferred channel and ends in the same default as any unlisted
			// country.
			showDefaultChannel(container);
		} else {
			showDefaultChannel(container);
		}
	}

	/**
	 * Fallback selection by fixed priority: channel 1 (molCardEwButton), then 2 (molCardButton),
	 * then 15 (paypalButton). Unlike reloadData, it fills the container it is passed rather than
	 * itemContainer, though from buildBody both are the same view. If none of the three is
	 * visible, it hides the shared content widgets and leaves selectedChannel unchanged.
	 */
	private void showDefaultChannel(LinearLayout container) {
		if (TopUpConfig.molCardEwVisibility == View.VISIBLE) {
			// 8 is the value of View.GONE; this class uses the literal and the constant
			// interchangeably.
			serialInput.setVisibility(8);
			pinInput.setVisibility(8);
			smallTopUpButton.setVisibility(8);
			largeTopUpButton.setVisibility(8);
			//molpay
			selectedChannel = 1;
			molCardEwButton.setBackgroundDrawable(UiUtil.getDrawable("thail_pay_molcardew_cur.png"));
			bannerIcon.setBackgroundDrawable(UiUtil.getDrawable("MOL-PAY-EW.png"));
			bannerLayout.setVisibility(View.VISIBLE);
			descriptionText.setText("Via this top up channel, you will enter the MOL website and pay with E-Wallet.");
			descriptionText.setVisibility(View.VISIBLE);
			// The list is emptied first because addCardItems only appends to the container it is
			// given.
			itemContainer.removeAllViews();
			addCardItems(context, container, CardInfoStore.getInstance().getMolEwalletCards());
		} else if (TopUpConfig.molCardVisibility == View.VISIBLE) {
			selectedChannel = 2;
			molCardButton.setBackgroundDrawable(UiUtil.getDrawable("thail_pay_molcard_cur.png"));
			serialInput.setVisibility(8);
			pinInput.setVisibility(8);
			smallTopUpButton.setVisibility(8);
			largeTopUpButton.setVisibility(8);
			bannerIcon.setBackgroundDrawable(UiUtil.getDrawable("MOL-PAY.png"));
			bannerLayout.setVisibility(View.VISIBLE);
			// The first MOL card's description is shown as the description and its content as the
			// rate, so this branch assumes getMolCards() returns at least one element.
			descriptionText.setText(CardInfoStore.getInstance().getMolCards()[0].label);
			descriptionText.setVisibility(View.VISIBLE);
			confirmLayout.setVisibility(View.GONE);
			rateText.setVisibility(View.VISIBLE);
			rateText.setText(CardInfoStore.getInstance().getMolCards()[0].rawPrice);
			itemContainer.removeAllViews();
			addCardItems(context, container, CardInfoStore.getInstance().getMolCards());
		} else if (TopUpConfig.paypalVisibility == View.VISIBLE) {
			selectedChannel = 15;
			paypalButton.setBackgroundDrawable(UiUtil.getDrawable("thail_pay_paypal_cur.png"));
			serialInput.setVisibility(8);
			pinInput.setVisibility(8);
			smallTopUpButton.setVisibility(8);
			largeTopUpButton.setVisibility(8);
			bannerIcon.setBackgroundDrawable(UiUtil.getDrawable("pay_thailand_paypal_tit.png"));
			bannerLayout.setVisibility(View.VISIBLE);
			descriptionText.setText("Via this top up channel, you will enter the PayPal website and pay with PayPal.");
			descriptionText.setVisibility(View.VISIBLE);
			itemContainer.removeAllViews();
			addCardItems(context, container, CardInfoStore.getInstance().getPaypalCards());
		} else {
			// No default channel is visible, so the content area is left with only the empty item
			// list.
			serialInput.setVisibility(8);
			pinInput.setVisibility(8);
			smallTopUpButton.setVisibility(8);
			largeTopUpButton.setVisibility(8);
			bannerLayout.setVisibility(8);
			descriptionText.setVisibility(8);
			confirmLayout.setVisibility(8);
			rateText.setVisibility(8);
			confirmButton.setVisibility(8);
		}
	}

	/**
	 * Build main layout.
	 */
	private void buildLayout() {
		// The root is a full-size FocusFrameLayout built with this instance, so it can reach the
		// panel; every other container in the tree is a plain layout.
		FrameLayout root = new FocusFrameLayout(this, context);
		FrameLayout.LayoutParams rootParams =
				new FrameLayout.LayoutParams(UiUtil.fullWidth, UiUtil.fullHeight);
		root.setLayoutParams(rootParams);

		// Order matters. buildChannelList must run before buildBody, because buildBody ends in
		// showCountryChannel, which writes to the channel buttons. buildHeader runs first so the
		// CountrySpinnerAdapter is constructed before buildBody reads its selectedText.
		buildHeader();
		buildChannelList();
		buildBody();

		LinearLayout mainLayout = new LinearLayout(context);
		FrameLayout.LayoutParams layoutParams =
				new FrameLayout.LayoutParams(UiUtil.fullWidth, UiUtil.fullHeight);
		mainLayout.setLayoutParams(layoutParams);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		mainLayout.setBackgroundColor(Color.WHITE);

		// Horizontal middle band: the 160dp channel column on the left, with the content area
		// taking the width that remains.
		LinearLayout midLayout = new LinearLayout(context);
		LinearLayout.LayoutParams midParams =
				new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		midLayout.setLayoutParams(midParams);
		midLayout.setOrientation(LinearLayout.HORIZONTAL);
		midLayout.addView(channelScroll);
		midLayout.addView(contentLayout);

		// The header sits above the middle band inside the white vertical main layout.
		mainLayout.addView(headerLayout);
		mainLayout.addView(midLayout);

		root.addView(mainLayout);

		// rootLayout is the public handle a caller displays. It is assigned only after the tree is
		// complete.
		rootLayout = root;
	}

	/**
	 * Build the coin amount input section of the platform coin (16) or codapay (18) channel.
	 */
	private void buildCoinSection(Context ctx, final int type) {
		// Only the platform coin path resets amountText, from TopUpConfig.minCoinAmount; the codapay
		// path keeps the current value so an amount typed earlier survives the rebuild.
		if (type == 16) {
			amountText = TopUpConfig.minCoinAmount;
		}
		// The form starts GONE and is not attached here. reloadData(16) and showCodapay make it
		// visible and add it to itemContainer; the call from buildBody only prepares the fields.
		LinearLayout layout = new LinearLayout(ctx);
		layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setVisibility(View.GONE);

		// Each call replaces coinLayout, coinLabel, coinInput, gemLabel and both top-up button
		// fields with new views. Any reference kept from an earlier build points at views that are
		// no longer shown.
		coinLayout = layout;

		LinearLayout likeLayout = new LinearLayout(ctx);
		LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		likeLayout.setOrientation(LinearLayout.HORIZONTAL);
		likeLayout.setLayoutParams(params);

		ImageButton ib_sc = new ImageButton(ctx);
		LinearLayout.LayoutParams params0 = new LayoutParams(UiUtil.dipToPx(150), UiUtil.dipToPx(25));
		params0.leftMargin = UiUtil.dipToPx(20);
		params0.topMargin = UiUtil.dipToPx(15);
		ib_sc.setLayoutParams(params0);
		ib_sc.setBackgroundDrawable(UiUtil.getDrawable("platform_you_coin.png"));

		TextView coinAvail = new TextView(ctx);
		LinearLayout.LayoutParams params1 = new LayoutParams(LayoutParams.WRAP_CONTENT, UiUtil.dipToPx(35));
		params1.leftMargin = UiUtil.dipToPx(20);
		params1.topMargin = UiUtil.dipToPx(12);
		coinAvail.setLayoutParams(params1);
		coinAvail.setBackgroundDrawable(null);
		coinAvail.setTextColor(Color.BLACK);
		coinAvail.getPaint().setFakeBoldText(true);
		// The balance is read from TopUpConfig.coinBalance once per build. The label changes later
		// only if the form is rebuilt or coinLabel is written from elsewhere.
		coinAvail.setText(TopUpConfig.coinBalance + " Coin(s)");

		coinLabel = coinAvail;

		Button mBtnCoinTopup = new Button(ctx);
		LinearLayout.LayoutParams params2 = new LayoutParams(UiUtil.dipToPx(90), UiUtil.dipToPx(35));
		params2.leftMargin = UiUtil.dipToPx(20);
		params2.topMargin = UiUtil.dipToPx(12);
		mBtnCoinTopup.setLayoutParams(params2);
		mBtnCoinTopup.setText(I18n.translate("充值"));
		mBtnCoinTopup.setBackgroundDrawable(UiUtil.getDrawable("TxtCountryName.png"));
		mBtnCoinTopup.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtil.dipToPx(12));

		// The balance-row button shares clickListener with every other button in the panel.
		coinTopUpButton = mBtnCoinTopup;
		coinTopUpButton.setOnClickListener(clickListener);

		likeLayout.addView(ib_sc);
		likeLayout.addView(coinAvail);
		likeLayout.addView(mBtnCoinTopup);

		LinearLayout inputLayout = new LinearLayout(ctx);
		LinearLayout.LayoutParams params3 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		inputLayout.setOrientation(LinearLayout.HORIZONTAL);
		inputLayout.setLayoutParams(params3);

		ImageButton ib_yc = new ImageButton(ctx);
		LinearLayout.LayoutParams params4 = new LayoutParams(UiUtil.dipToPx(150), UiUtil.dipToPx(25));
		params4.leftMargin = UiUtil.dipToPx(20);
		params4.topMargin = UiUtil.dipToPx(10);
		ib_yc.setLayoutParams(params4);
		ib_yc.setBackgroundDrawable(UiUtil.getDrawable("platform_recharge_coin.png"));

		EditText mEditCoin = new EditText(ctx);
		LinearLayout.LayoutParams params5 = new LayoutParams(LayoutParams.WRAP_CONTENT, UiUtil.dipToPx(35));
		params5.leftMargin = UiUtil.dipToPx(20);
		params5.topMargin = UiUtil.dipToPx(5);
		mEditCoin.setLayoutParams(params5);

		// The first text is set before the watcher and the editor-action listener are attached, so
		// it does not reach AmountTextWatcher.
		mEditCoin.setText(this.amountText);
		mEditCoin.setKeyListener(new CoinKeyListener(this));
		coinInput = mEditCoin;
		// Both listeners receive the build type, so the same input serves the coin form (16) and
		// the option form (18).
		coinInput.addTextChangedListener(new AmountTextWatcher(this, type));
		coinInput.setOnEditorActionListener(new AmountEditorActionListener(this, type));

		TextView mCoinText = new TextView(ctx);
		LinearLayout.LayoutParams params6 = new LayoutParams(UiUtil.dipToPx(100), UiUtil.dipToPx(35));
		params6.leftMargin = UiUtil.dipToPx(10);
		mCoinText.setLayoutParams(params6);
		mCoinText.setBackgroundDrawable(null);
		mCoinText.getPaint().setFakeBoldText(true);
		mCoinText.setTextColor(Color.BLACK);
		mCoinText.setText("Coin(s)");

		inputLayout.addView(ib_yc);
		inputLayout.addView(mEditCoin);
		inputLayout.addView(mCoinText);

		LinearLayout getLayout = new LinearLayout(ctx);
		LinearLayout.LayoutParams params7 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		getLayout.setOrientation(LinearLayout.HORIZONTAL);
		getLayout.setLayoutParams(params7);

		ImageButton ib_sdbz = new ImageButton(ctx);
		LinearLayout.LayoutParams params8 = new LayoutParams(UiUtil.dipToPx(150), UiUtil.dipToPx(25));
		params8.leftMargin = UiUtil.dipToPx(20);
		params8.topMargin = UiUtil.dipToPx(10);
		ib_sdbz.setLayoutParams(params8);
		ib_sdbz.setBackgroundDrawable(UiUtil.getDrawable("platform_get_coin.png"));

		TextView coinGem = new TextView(ctx);
		LinearLayout.LayoutParams params9 = new LayoutParams(LayoutParams.WRAP_CONTENT, UiUtil.dipToPx(35));
		params9.leftMargin = UiUtil.dipToPx(20);
		params9.topMargin = UiUtil.dipToPx(12);
		coinGem.setLayoutParams(params9);
		coinGem.setBackgroundDrawable(null);
		coinGem.setTextColor(Color.BLACK);
		coinGem.setText("0 Gem(s)");
		coinGem.getPaint().setFakeBoldText(true);

		gemLabel = coinGem;

		getLayout.addView(ib_sdbz);
		getLayout.addView(coinGem);

		LinearLayout top_upLayout = new LinearLayout(ctx);
		LinearLayout.LayoutParams params_ = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		top_upLayout.setOrientation(LinearLayout.VERTICAL);
		params_.topMargin = UiUtil.dipToPx(10);
		params_.gravity = Gravity.CENTER;
		top_upLayout.setLayoutParams(params_);

		// The "Top Up" button is 100dp wide with a rounded GradientDrawable background, and is
		// centred in its own vertical row. It is stored in gemTopUpButton.
		Button btnTopUp = new Button(ctx);
		LinearLayout.LayoutParams params10 = new LayoutParams(UiUtil.dipToPx(100), LayoutParams.WRAP_CONTENT);
		params10.gravity = Gravity.CENTER;
		GradientDrawable gradientDrawable = new GradientDrawable();
		gradientDrawable.setColor(0xfff37111);
		gradientDrawable.setCornerRadius(UiUtil.dipToPx(2));
		btnTopUp.setBackgroundDrawable(gradientDrawable);
		btnTopUp.setLayoutParams(params10);
		btnTopUp.setTextColor(Color.WHITE);
		btnTopUp.setText("Top Up");
		btnTopUp.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtil.dipToPx(14));
		btnTopUp.getPaint().setFakeBoldText(true);
		top_upLayout.addView(btnTopUp);

		btnTopUp.setOnClickListener(clickListener);
		gemTopUpButton = btnTopUp;

		// Type 16 shows all four rows with the balance row first, and requests an update for
		// TopUpConfig.minCoinAmount in "PLAT_MONEY".
		if (type == 16) {
			mCoinText.setText("Coin(s)");
			coinGem.setText("0 Gem(s)");

			layout.addView(likeLayout);
			layout.addView(inputLayout);
			layout.addView(getLayout);
			layout.addView(top_upLayout);
			OrderManager.getInstance().updateAmount(context, handler, TopUpConfig.minCoinAmount, "PLAT_MONEY");
		} else if (type == 18) {
			// This second setText runs after the watcher is attached, so, unlike the first, it
			// does reach AmountTextWatcher, with the same amountText.
			mEditCoin.setText(amountText);
			mCoinText.setText(currency);
			coinGem.setText("0 Game Credit(s)");

			layout.addView(inputLayout);
			layout.addView(getLayout);
			layout.addView(top_upLayout);
			// Uses the carried-over amountText and the currency from the latest addChannelItems
			// call.
			OrderManager.getInstance().updateAmount(context, handler, amountText, currency);
		}
	}

	/**
	 * Build Title section.
	 */
	private void buildHeader() {
		// Layout
		LinearLayout header = new LinearLayout(context);
		// The header is 65dp tall and holds the 60dp title panel.
		header.setLayoutParams(
				new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, UiUtil.dipToPx(65)));
		header.setOrientation(LinearLayout.VERTICAL);
		//Title
		RelativeLayout.LayoutParams panelParams =
				new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, UiUtil.dipToPx(60));
		panelParams.addRule(RelativeLayout.CENTER_VERTICAL);
		RelativeLayout titlePanel = new RelativeLayout(context);
		titlePanel.setLayoutParams(panelParams);
		titlePanel.setBackgroundColor(0xfff4700b);
		Spinner parent = new Spinner(context);
		RelativeLayout.LayoutParams params =
				new RelativeLayout.LayoutParams(
						UiUtil.dipToPx(115), UiUtil.dipToPx(35));
		params.leftMargin = UiUtil.dipToPx(30);
		parent.setLayoutParams(params);
		// The adapter object is not kept. The panel instead takes the static
		// CountrySpinnerAdapter.spinnerView, which is read after the adapter has been constructed
		// with actionCallback.
		new CountrySpinnerAdapter(context, actionCallback);
		titlePanel.addView(CountrySpinnerAdapter.spinnerView);

		Button closeBtn = new Button(context);
		RelativeLayout.LayoutParams params1 =
				new RelativeLayout.LayoutParams(
						UiUtil.dipToPx(30), UiUtil.dipToPx(30));
		// The close button is right-aligned with a 20dp margin and centred vertically in the 60dp
		// panel.
		params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params1.addRule(RelativeLayout.CENTER_IN_PARENT);
		params1.rightMargin = UiUtil.dipToPx(20);
		closeBtn.setLayoutParams(params1);
		closeBtn.setBackgroundDrawable(UiUtil.getDrawable("ClosePayDialog.png"));
		closeBtn.setOnClickListener(clickListener);
		closeButton = closeBtn;

		titlePanel.addView(closeButton);
		header.addView(titlePanel);

		LinearLayout titleLayout = new LinearLayout(context);
		LinearLayout.LayoutParams firstParm = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, UiUtil.dipToPx(25));
		titleLayout.setBackgroundColor(0xff000033);
		titleLayout.setLayoutParams(firstParm);
		titleLayout.setGravity(Gravity.CENTER);

		TextView titleNameTxt = new FocusTextView(this, context);
		titleNameTxt.setLines(1);
		titleNameTxt.setMaxLines(1);
		titleNameTxt.setSingleLine(true);
		// The title is single-line with marquee ellipsizing, and a repeat limit of -1 lets the
		// marquee scroll without end.
		titleNameTxt.setEllipsize(TextUtils.TruncateAt.MARQUEE);//it's marquee
		titleNameTxt.setMarqueeRepeatLimit(-1);
		titleNameTxt.setTextColor(Color.WHITE);
		titleNameTxt.setGravity(Gravity.CENTER);
		titleNameTxt.setText(I18n.translate("充值公告"));
		titleText = titleNameTxt;

		titleLayout.addView(titleText);
		headerLayout = header;
	}

	/**
	 * Build the channel list on left.
	 */
	private void buildChannelList() {

		LinearLayout root = new LinearLayout(context);
		LinearLayout.LayoutParams rootParams =
				new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		root.setLayoutParams(rootParams);

		root.setOrientation(LinearLayout.HORIZONTAL);

		// A fixed 160dp column, matching the scroll view and the width of every channel button.
		LinearLayout channelPanel = new LinearLayout(context);
		LinearLayout.LayoutParams layoutParams =
				new LinearLayout.LayoutParams(UiUtil.dipToPx(160), LayoutParams.MATCH_PARENT);
		layoutParams.leftMargin = UiUtil.dipToPx(0);
		channelPanel.setLayoutParams(layoutParams);
		channelPanel.setOrientation(LinearLayout.VERTICAL);

		// Every channel button is 160x55dp, wired to clickListener and GONE at creation, so it
		// appears only once something sets it visible. Backgrounds start with the _normal
		// drawable, except this one, which starts with its _cur image.
		Button googleBtn = new Button(context);//谷歌充值
		LinearLayout.LayoutParams googleParams =
				new LinearLayout.LayoutParams(UiUtil.dipToPx(160), UiUtil.dipToPx(55));
		googleBtn.setLayoutParams(googleParams);
		googleBtn.setBackgroundDrawable(UiUtil.getDrawable("thail_pay_google_cur.png"));
		googleBtn.setOnClickListener(clickListener);
		googleBtn.setVisibility(View.GONE);
		googleButton = googleBtn;

		Button molCardEwBtn = new Button(context);//卡类E-wallet充值
		LinearLayout.LayoutParams molCardEwParams =
				new LinearLayout.LayoutParams(UiUtil.dipToPx(160), UiUtil.dipToPx(55));
		molCardEwBtn.setLayoutParams(molCardEwParams);
		molCardEwBtn.setBackgroundDrawable(UiUtil.getDrawable("thail_pay_molcardew_normal.png"));
		molCardEwBtn.setOnClickListener(clickListener);
		molCardEwBtn.setVisibility(View.GONE);
		molCardEwButton = molCardEwBtn;

		Button molCardBtn = new Button(context);//卡类充值
		LinearLayout.LayoutParams molCardParams =
				new LinearLayout.LayoutParams(UiUtil.dipToPx(160), UiUtil.dipToPx(55));
		molCardBtn.setLayoutParams(molCardParams);
		molCardBtn.setBackgroundDrawable(UiUtil.getDrawable("thail_pay_molcard_normal.png"));
		molCardBtn.setOnClickListener(clickListener);
		molCardBtn.setVisibility(View.GONE);
		molCardButton = molCardBtn;

		Button myCardBtn = new Button(context);//mycard充值
		LinearLayout.LayoutParams myCardParams =
				new LinearLayout.LayoutParams(UiUtil.dipToPx(160), UiUtil.dipToPx(55));
		myCardBtn.setLayoutParams(myCardParams);
		myCardBtn.setBackgroundDrawable(UiUtil.getDrawable("thail_pay_mycard_normal.png"));
		myCardBtn.setOnClickListener(clickListener);
		myCardBtn.setVisibility(View.GONE);
		myCardButton = myCardBtn;

		Button myeasy2payBtn = new Button(context);//my easy2pay充值
		LinearLayout.LayoutParams myEasy2payParams =
				new LinearLayout.LayoutParams(UiUtil.dipToPx(160), UiUtil.dipToPx(55));
		myeasy2payBtn.setLayoutParams(myEasy2payParams);
		myeasy2payBtn.setBackgroundDrawable(UiUtil.getDrawable("thail_pay_MY_easy2pay_normal.png"));
		myeasy2payBtn.setOnClickListener(clickListener);
		myeasy2payBtn.setVisibility(View.GONE);
		myEasy2payButton = myeasy2payBtn;

		Button tHeasy2payBtn = new Button(context);//th easy2pay充值
		LinearLayout.LayoutParams thEasy2payParams =
				new LinearLayout.LayoutParams(UiUtil.dipToPx(160), UiUtil.dipToPx(55));
		tHeasy2payBtn.setLayoutParams(thEasy2payParams);
		tHeasy2payBtn.setBackgroundDrawable(UiUtil.getDrawable("thail_pay_TH_easy2pay_normal.png"));
		tHeasy2payBtn.setOnClickListener(clickListener);
		tHeasy2payBtn.setVisibility(View.GONE);
		thEasy2payButton = tHeasy2payBtn;

		Button phEasy2payBtn = new Button(context);//ph easy2pay
		LinearLayout.LayoutParams phEasy2payParams =
				new LinearLayout.LayoutParams(UiUtil.dipToPx(160), UiUtil.dipToPx(55));
		phEasy2payBtn.setLayoutParams(phEasy2payParams);
		phEasy2payBtn.setBackgroundDrawable(UiUtil.getDrawable("thail_pay_PH_easy2pay_normal.png"));
		phEasy2payBtn.setOnClickListener(clickListener);
		phEasy2payBtn.setVisibility(View.GONE);
		phEasy2payButton = phEasy2payBtn;

		Button tHnewEasy2payBtn = new Button(context);//th new easy2pay充值
		LinearLayout.LayoutParams thNewEasy2payParams =
				new LinearLayout.LayoutParams(UiUtil.dipToPx(160), UiUtil.dipToPx(55));
		tHnewEasy2payBtn.setLayoutParams(thNewEasy2payParams);
		tHnewEasy2payBtn.setBackgroundDrawable(UiUtil.getDrawable("thail_pay_TH_neweasy2pay_normal.png"));
		tHnewEasy2payBtn.setOnClickListener(clickListener);
		tHnewEasy2payBtn.setVisibility(View.GONE);
		thNewEasy2payButton = tHnewEasy2payBtn;

		Button idReasy2payBtn = new Button(context);//印尼充值
		LinearLayout.LayoutParams idrEasy2payParams =
				new LinearLayout.LayoutParams(UiUtil.dipToPx(160), UiUtil.dipToPx(55));
		idReasy2payBtn.setLayoutParams(idrEasy2payParams);
		idReasy2payBtn.setBackgroundDrawable(UiUtil.getDrawable("thail_pay_IDR_neweasy2pay_normal.png"));
		idReasy2payBtn.setOnClickListener(clickListener);
		idReasy2payBtn.setVisibility(View.GONE);
		idrEasy2payButton = idReasy2payBtn;

		/** Cashcard channel*/
		Button molPointsBtn = new Button(context);
		LinearLayout.LayoutParams molPointsParams =
				new LinearLayout.LayoutParams(UiUtil.dipToPx(160), UiUtil.dipToPx(55));
		molPointsBtn.setLayoutParams(molPointsParams);
		molPointsBtn.setBackgroundDrawable(UiUtil.getDrawable("Cashcard_MOLpoints_normal.png"));
		molPointsBtn.setOnClickListener(clickListener);
		molPointsBtn.setVisibility(View.GONE);
		molPointsButton = molPointsBtn;

		Button Cashcard12callBtn = new Button(context);
		LinearLayout.LayoutParams Cashcard12callParams =
				new LinearLayout.LayoutParams(UiUtil.dipToPx(160), UiUtil.dipToPx(55));
		Cashcard12callBtn.setLayoutParams(Cashcard12callParams);
		Cashcard12callBtn.setBackgroundDrawable(UiUtil.getDrawable("Cashcard_12call_normal.png"));
		Cashcard12callBtn.setOnClickListener(clickListener);
		Cashcard12callBtn.setVisibility(View.GONE);
		cashcard12callButton = Cashcard12callBtn;

		Button trueMoneyBtn = new Button(context);
		LinearLayout.LayoutParams trueMoneyParams =
				new LinearLayout.LayoutParams(UiUtil.dipToPx(160), UiUtil.dipToPx(55));
		trueMoneyBtn.setLayoutParams(trueMoneyParams);
		trueMoneyBtn.setBackgroundDrawable(UiUtil.getDrawable("Cashcard_True money_normal.png"));
		trueMoneyBtn.setOnClickListener(clickListener);
		trueMoneyBtn.setVisibility(View.GONE);
		trueMoneyCardButton = trueMoneyBtn;

		Button dtacCardBtn = new Button(context);
		LinearLayout.LayoutParams dtacCardParams =
				new LinearLayout.LayoutParams(UiUtil.dipToPx(160), UiUtil.dipToPx(55));
		dtacCardBtn.setLayoutParams(dtacCardParams);
		dtacCardBtn.setBackgroundDrawable(UiUtil.getDrawable("Cashcard_DTAC prepaid card_normal.png"));
		dtacCardBtn.setOnClickListener(clickListener);
		dtacCardBtn.setVisibility(View.GONE);
		dtacCardButton = dtacCardBtn;

		/**e-Wallet channel*/
		Button linePayBtn = new Button(context);
		LinearLayout.LayoutParams linePayParams =
				new LinearLayout.LayoutParams(UiUtil.dipToPx(160), UiUtil.dipToPx(55));
		linePayBtn.setLayoutParams(linePayParams);
		linePayBtn.setBackgroundDrawable(UiUtil.getDrawable("wallet_Linepay_normal.png"));
		linePayBtn.setOnClickListener(clickListener);
		linePayBtn.setVisibility(View.GONE);
		linePayButton = linePayBtn;

		Button mPayBtn = new Button(context);
		LinearLayout.LayoutParams mPayParams =
				new LinearLayout.LayoutParams(UiUtil.dipToPx(160), UiUtil.dipToPx(55));
		mPayBtn.setLayoutParams(mPayParams);
		mPayBtn.setBackgroundDrawable(UiUtil.getDrawable("wallet_mPay_normal.png"));
		mPayBtn.setOnClickListener(clickListener);
		mPayBtn.setVisibility(View.GONE);
		mPayButton = mPayBtn;

		Button trueWalletBtn = new Button(context);
		LinearLayout.LayoutParams trueWalletParams =
				new LinearLayout.LayoutParams(UiUtil.dipToPx(160), UiUtil.dipToPx(55));
		trueWalletBtn.setLayoutParams(trueWalletParams);
		trueWalletBtn.setBackgroundDrawable(UiUtil.getDrawable("truewallet_normal.png"));
		trueWalletBtn.setOnClickListener(clickListener);
		trueWalletBtn.setVisibility(View.GONE);
		trueWalletButton = trueWalletBtn;

		Button paypalBtn = new Button(context);//paypal充值
		LinearLayout.LayoutParams paypalParams =
				new LinearLayout.LayoutParams(UiUtil.dipToPx(160), UiUtil.dipToPx(55));
		paypalBtn.setLayoutParams(paypalParams);
		paypalBtn.setBackgroundDrawable(UiUtil.getDrawable("thail_pay_paypal_normal.png"));
		paypalBtn.setOnClickListener(clickListener);
		paypalBtn.setVisibility(View.GONE);
		paypalButton = paypalBtn;

		Button rechargeBtn = new Button(context);//平台币充值
		LinearLayout.LayoutParams rechargeParams =
				new LinearLayout.LayoutParams(UiUtil.dipToPx(160), UiUtil.dipToPx(55));
		rechargeBtn.setLayoutParams(rechargeParams);
		rechargeBtn.setBackgroundDrawable(UiUtil.getDrawable("pay_platform_coin_normal.png"));
		rechargeBtn.setOnClickListener(clickListener);
		rechargeBtn.setVisibility(View.GONE);
		coinButton = rechargeBtn;

		Button codapayBtn = new Button(context);//codapay充值
		LinearLayout.LayoutParams codapayParams =
				new LinearLayout.LayoutParams(UiUtil.dipToPx(160), UiUtil.dipToPx(55));
		codapayBtn.setLayoutParams(codapayParams);
		// The codapay image name is composed with the static region at build time;
		// resetChannelBackgrounds composes it again later.
		codapayBtn.setBackgroundDrawable(UiUtil.getDrawable(region + "_pay_codapay_normal.png"));
		codapayBtn.setOnClickListener(clickListener);
		codapayBtn.setVisibility(View.GONE);
		codapayButton = codapayBtn;

		Button codapay2Btn = new Button(context);//codapay2充值
		LinearLayout.LayoutParams codapay2Params =
				new LinearLayout.LayoutParams(UiUtil.dipToPx(160), UiUtil.dipToPx(55));
		codapay2Btn.setLayoutParams(codapay2Params);
		codapay2Btn.setBackgroundDrawable(UiUtil.getDrawable("dcb_pay_codapay_normal.png"));
		codapay2Btn.setOnClickListener(clickListener);
		codapay2Btn.setVisibility(View.GONE);
		dcbCodapayButton = codapay2Btn;

		ScrollView scrollbar = new ScrollView(context);
		LinearLayout.LayoutParams params2 =
				new LinearLayout.LayoutParams(UiUtil.dipToPx(160), LayoutParams.MATCH_PARENT);
		scrollbar.setLayoutParams(params2);

		// The order of these addView calls, not the order of creation above, fixes the
		// top-to-bottom order of the column. All 20 channel buttons are added.
		channelPanel.addView(googleButton);
		channelPanel.addView(molCardEwButton);
		channelPanel.addView(molCardButton);
		channelPanel.addView(myCardButton);
		channelPanel.addView(myEasy2payButton);
		channelPanel.addView(phEasy2payButton);
		channelPanel.addView(molPointsButton);
		channelPanel.addView(cashcard12callButton);
		channelPanel.addView(trueMoneyCardButton);
		channelPanel.addView(dtacCardButton);
		channelPanel.addView(thEasy2payButton);
		channelPanel.addView(trueWalletButton);
		channelPanel.addView(linePayButton);
		channelPanel.addView(mPayButton);
		channelPanel.addView(thNewEasy2payButton);
		channelPanel.addView(idrEasy2payButton);
		channelPanel.addView(paypalButton);
		channelPanel.addView(dcbCodapayButton);
		channelPanel.addView(codapayButton);
		channelPanel.addView(coinButton);
		scrollbar.addView(channelPanel);
		scrollbar.setVerticalScrollBarEnabled(false);

		// The scroll view wraps the column and hides its vertical scroll bar.
		channelScroll = scrollbar;
	}

	/**
	 * Build the channel content on right.
	 */
	private void buildBody() {
		//content
		LinearLayout content = new LinearLayout(context);
		LinearLayout.LayoutParams contentParams =
				new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		contentParams.leftMargin = UiUtil.dipToPx(17);
		contentParams.rightMargin = UiUtil.dipToPx(17);
		contentParams.topMargin = UiUtil.dipToPx(2);
		contentParams.bottomMargin = UiUtil.dipToPx(8);
		content.setLayoutParams(contentParams);
		content.setGravity(Gravity.CENTER);
		content.setOrientation(LinearLayout.VERTICAL);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.WHITE);
		bg.setCornerRadius(UiUtil.dipToPx(4));
		bg.setStroke(UiUtil.dipToPx(1), 0xffe8e8e8);
		content.setBackgroundDrawable(bg);

		LinearLayout topUpLayout = new LinearLayout(context);
		LinearLayout.LayoutParams topupParams =
				new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		topupParams.topMargin = UiUtil.dipToPx(2);
		topupParams.rightMargin = UiUtil.dipToPx(10);
		topUpLayout.setGravity(Gravity.CENTER_VERTICAL);
		topUpLayout.setLayoutParams(topupParams);
		topUpLayout.setOrientation(LinearLayout.HORIZONTAL);

		LinearLayout inputColumn = new LinearLayout(context);
		LinearLayout.LayoutParams inputColumnParams =
				new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		inputColumnParams.weight = 1;
		inputColumnParams.leftMargin = UiUtil.dipToPx(10);
		inputColumn.setOrientation(LinearLayout.VERTICAL);
		inputColumn.setGravity(Gravity.CENTER_VERTICAL);
		inputColumn.setLayoutParams(inputColumnParams);

		EditText serialEdit = new EditText(context);
		LinearLayout.LayoutParams serialEditParams =
				new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, UiUtil.dipToPx(32));
		serialEditParams.leftMargin = UiUtil.dipToPx(10);
		serialEditParams.topMargin = UiUtil.dipToPx(2);
		GradientDrawable serialDrawable = new GradientDrawable();
		serialDrawable.setColor(Color.WHITE);
		serialDrawable.setCornerRadius(UiUtil.dipToPx(4));
		serialDrawable.setStroke(UiUtil.dipToPx(1), 0xffe8e8e8);
		serialEdit.setHint("Serial:");
		serialEdit.setTextSize(UiUtil.dipToPx(4));
		serialEdit.setBackgroundDrawable(serialDrawable);
		serialEdit.setLayoutParams(serialEditParams);
		serialEdit.setVisibility(View.GONE);
		serialInput = serialEdit;
		inputColumn.addView(serialInput);

		EditText pinEdit = new EditText(context);
		LinearLayout.LayoutParams pinEditParams =
				new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, UiUtil.dipToPx(32));
		pinEditParams.leftMargin = UiUtil.dipToPx(10);
		GradientDrawable pinDrawable = new GradientDrawable();
		pinDrawable.setColor(Color.WHITE);
		pinDrawable.setCornerRadius(UiUtil.dipToPx(4));
		pinDrawable.setStroke(UiUtil.dipToPx(1), 0xffe8e8e8);
		pinEdit.setHint("PIN:");
		pinEdit.setTextSize(UiUtil.dipToPx(4));
		pinEdit.setBackgroundDrawable(pinDrawable);
		pinEdit.setLayoutParams(pinEditParams);
		pinEdit.setVisibility(View.GONE);
		pinInput = pinEdit;
		inputColumn.addView(pinInput);

		// The small (33dp) and large (64dp) image top-up buttons share clickListener.
		// reloadData(3) is the only branch that shows the large one.
		Button easyButtom = new Button(context);
		LinearLayout.LayoutParams easyButtomParams =
				new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, UiUtil.dipToPx(33));
		easyButtomParams.weight = 4;
		easyButtomParams.leftMargin = UiUtil.dipToPx(10);
		easyButtom.setLayoutParams(easyButtomParams);
		easyButtom.setBackgroundDrawable(UiUtil.getDrawable("pay_thailand_topup_small.png"));
		easyButtom.setGravity(Gravity.CENTER_VERTICAL);
		easyButtom.setVisibility(View.GONE);
		easyButtom.setOnClickListener(clickListener);
		smallTopUpButton = easyButtom;

		Button topupButton = new Button(context);
		LinearLayout.LayoutParams topupButtomParams =
				new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, UiUtil.dipToPx(64));
		topupButtomParams.weight = 4;
		topupButtomParams.leftMargin = UiUtil.dipToPx(10);
		topupButtomParams.topMargin = UiUtil.dipToPx(2);
		topupButton.setLayoutParams(topupButtomParams);
		topupButton.setBackgroundDrawable(UiUtil.getDrawable("pay_thailand_topup_large.png"));
		topupButton.setGravity(Gravity.CENTER_VERTICAL);
		topupButton.setVisibility(View.GONE);
		topupButton.setOnClickListener(clickListener);
		largeTopUpButton = topupButton;

		RelativeLayout container = new RelativeLayout(context);
		container.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		ImageView logoIcon = new ImageView(context);
		RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(UiUtil.dipToPx(80), UiUtil.dipToPx(40));
		iconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		logoIcon.setLayoutParams(iconParams);
		logoIcon.setBackgroundDrawable(UiUtil.getDrawable("MOL-PAY-EW.png"));
		bannerIcon = logoIcon;
		container.addView(bannerIcon);

		// The banner starts visible. Each channel branch either swaps bannerIcon's drawable and
		// keeps the banner visible, or hides it.
		container.setVisibility(View.VISIBLE);
		bannerLayout = container;

		topUpLayout.addView(inputColumn);
		topUpLayout.addView(smallTopUpButton);
		topUpLayout.addView(largeTopUpButton);
		topUpLayout.addView(bannerLayout);

		LinearLayout newLayout = new LinearLayout(context);
		LinearLayout.LayoutParams newParams =
				new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		newParams.rightMargin = UiUtil.dipToPx(10);
		newParams.topMargin = UiUtil.dipToPx(2);
		newParams.leftMargin = UiUtil.dipToPx(10);
		newLayout.setOrientation(LinearLayout.VERTICAL);
		newLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		newLayout.setLayoutParams(newParams);
		//channel description
		TextView chargeInfo = new TextView(context);
		LinearLayout.LayoutParams chargeInfoParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		chargeInfo.setLayoutParams(chargeInfoParams);
		chargeInfo.setTextColor(Color.BLACK);
		// The starting description matches the one showDefaultChannel and reloadData(1) write for
		// channel 1.
		chargeInfo.setText("Via this top up channel, you will enter the MOL website and pay with E-Wallet.");
		chargeInfo.setVisibility(View.VISIBLE);
		descriptionText = chargeInfo;
		newLayout.addView(chargeInfo);

		//banner for logo molpay
		RelativeLayout molLayout = new RelativeLayout(context);
		LinearLayout.LayoutParams molLayoutParams =
				new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, UiUtil.dipToPx(46));
		molLayoutParams.gravity = Gravity.CENTER_VERTICAL;
		molLayout.setLayoutParams(molLayoutParams);
		molLayout.setBackgroundDrawable(UiUtil.getDrawable("molpay_layout.png"));
		molLayout.setVisibility(View.GONE);

		// confirmLayout groups logoImage and channelNameText, and each reloadData branch sets it
		// GONE.
		confirmLayout = molLayout;
		//small icon of molpay
		ImageView logoImage = new ImageView(context);
		RelativeLayout.LayoutParams logoImageParams = new RelativeLayout.LayoutParams(
				UiUtil.dipToPx(50), UiUtil.dipToPx(50));
		logoImageParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		logoImageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		logoImageParams.leftMargin = UiUtil.dipToPx(40);
		logoImage.setLayoutParams(logoImageParams);
		this.logoImage = logoImage;

		TextView channelNameText = new TextView(context);
		RelativeLayout.LayoutParams nameTextParams = new RelativeLayout.LayoutParams(
				UiUtil.dipToPx(200), LayoutParams.MATCH_PARENT);
		nameTextParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		nameTextParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		nameTextParams.leftMargin = UiUtil.dipToPx(130);
		channelNameText.setLayoutParams(nameTextParams);
		channelNameText.setGravity(Gravity.CENTER);
		channelNameText.setTextColor(Color.RED);
		this.channelNameText = channelNameText;

		molLayout.addView(this.logoImage);
		molLayout.addView(this.channelNameText);

		//rate
		TextView rateInfo = new TextView(context);
		LinearLayout.LayoutParams rateInfoParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, UiUtil.dipToPx(46));
		rateInfoParams.topMargin = UiUtil.dipToPx(10);
		rateInfoParams.bottomMargin = UiUtil.dipToPx(20);
		rateInfo.setLayoutParams(rateInfoParams);
		rateInfo.setTextColor(Color.BLACK);
		// The rate text starts GONE; showDefaultChannel's molCardButton branch is the only place
		// in this class that makes it visible.
		rateInfo.setVisibility(View.GONE);
		this.rateText = rateInfo;

		//confirm button
		Button confirmBtn = new Button(context);
		LinearLayout.LayoutParams confirmBtnParams = new LinearLayout.LayoutParams(
				UiUtil.dipToPx(120), UiUtil.dipToPx(46));
		confirmBtn.setLayoutParams(confirmBtnParams);
		confirmBtn.setGravity(Gravity.CENTER);
		confirmBtn.setText("Confirm");
		confirmBtn.setTextColor(Color.WHITE);

		GradientDrawable effect_layer_1 = new GradientDrawable(
				GradientDrawable.Orientation.BOTTOM_TOP,
				new int[] { 0xfff4700b, 0xfff4700b });
		effect_layer_1.setCornerRadius(UiUtil.dipToPx(5));
		confirmBtn.setBackgroundDrawable(UiUtil.getDrawable("molButtom.png"));

		confirmBtn.setOnClickListener(clickListener);
		confirmBtn.setVisibility(View.GONE);

		confirmButton = confirmBtn;
		newLayout.addView(rateInfo);
		newLayout.addView(confirmBtn);

		// The type-16 form is built now so that coinInput, coinLabel, gemLabel and both coin
		// buttons are non-null before any channel is chosen. This also sends the first
		// updateAmount request with TopUpConfig.minCoinAmount.
		buildCoinSection(context, 16);

		LinearLayout itemsBelly = new LinearLayout(context);
		LinearLayout.LayoutParams bellyParams =
				new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		bellyParams.rightMargin = UiUtil.dipToPx(10);
		bellyParams.topMargin = UiUtil.dipToPx(20);
		bellyParams.leftMargin = UiUtil.dipToPx(10);
		itemsBelly.setOrientation(LinearLayout.VERTICAL);
		itemsBelly.setLayoutParams(bellyParams);
		// itemContainer is the one view that channel switches empty and refill. The same view is
		// passed to showCountryChannel below.
		itemContainer = itemsBelly;

		ScrollView itemScroll = new ScrollView(context);
		LinearLayout.LayoutParams itemScrollParams =
				new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		itemScroll.setLayoutParams(itemScrollParams);
		itemScroll.setVerticalScrollBarEnabled(false);
		// These margins are set on the params object after setLayoutParams. The scroll view holds
		// that same object, so they still apply when it is laid out.
		itemScrollParams.rightMargin = UiUtil.dipToPx(10);
		itemScrollParams.topMargin = UiUtil.dipToPx(2);
		itemScrollParams.leftMargin = UiUtil.dipToPx(10);
		itemScroll.addView(itemsBelly);

		content.addView(topUpLayout);
		content.addView(newLayout);
		content.addView(itemScroll);
		contentLayout = content;
		// Runs last, after every widget field is assigned, because the chosen branch may touch any
		// of them. The country is the text currently shown in the spinner's selectedText.
		showCountryChannel(itemsBelly, CountrySpinnerAdapter.selectedText.getText().toString());
	}

	/**
	 * Switches the content to the amount form for the option channels. It hides the card widgets,
	 * picks the banner by selectedChannel (21 gets dcb_codapay.png, any other value the
	 * region-prefixed image), rebuilds the form as type 18 and puts it in place of the option
	 * rows. The unit label is whatever currency the latest addChannelItems set.
	 */
	final void showCodapay() {
		serialInput.setVisibility(View.GONE);
		pinInput.setVisibility(View.GONE);
		smallTopUpButton.setVisibility(View.GONE);
		largeTopUpButton.setVisibility(View.GONE);
		if (selectedChannel == 21) {
			bannerIcon.setBackgroundDrawable(UiUtil.getDrawable("dcb_codapay.png"));
		} else {
			bannerIcon.setBackgroundDrawable(UiUtil.getDrawable(region + "_codapay.png"));
		}
		bannerLayout.setVisibility(View.VISIBLE);
		descriptionText.setText("Via these top up channels, you will enter the CODAPAY website and pay with CODAPAY after inputing the recharge amount.The Game Credits you get are base on exchange rate.");
		descriptionText.setVisibility(View.VISIBLE);
		confirmLayout.setVisibility(View.GONE);
		rateText.setVisibility(View.GONE);
		confirmButton.setVisibility(View.GONE);
		// The rebuild must come before the visibility change below, because it replaces coinLayout
		// with a new hidden container.
		buildCoinSection(context, 18);
		coinLayout.setVisibility(View.VISIBLE);
		itemContainer.removeAllViews();
		itemContainer.addView(coinLayout);
	}

	/**
	 * Rebuilds the content area for one channel type. Each branch sets the visibility of the
	 * inputs, buttons, banner, description, confirm row and rate, then clears itemContainer and
	 * refills it. Types 1 and 2 sit in one if-chain and the rest in a second; all values are
	 * distinct, so at most one branch runs and an unlisted type changes nothing. Only types 18 and
	 * 21 write selectedChannel; for the other types it is left to the caller, as
	 * showCountryChannel does.
	 */
	void reloadData(int type) {

		if (type == 1) {
			serialInput.setVisibility(8);
			pinInput.setVisibility(8);
			smallTopUpButton.setVisibility(8);
			largeTopUpButton.setVisibility(8);
			bannerIcon.setBackgroundDrawable(UiUtil.getDrawable("MOL-PAY-EW.png"));
			bannerLayout.setVisibility(View.VISIBLE);
			descriptionText.setText("Via this top up channel, you will enter the MOL website and pay with E-Wallet.");
			descriptionText.setVisibility(View.VISIBLE);
			confirmLayout.setVisibility(View.GONE);
			rateText.setVisibility(View.GONE);
			confirmButton.setVisibility(View.GONE);
			itemContainer.removeAllViews();
			addCardItems(context, itemContainer, CardInfoStore.getInstance().getMolEwalletCards());
		} else if (type == 2) {
			serialInput.setVisibility(8);
			pinInput.setVisibility(8);
			smallTopUpButton.setVisibility(8);
			largeTopUpButton.setVisibility(8);
			bannerIcon.setBackgroundDrawable(UiUtil.getDrawable("MOL-PAY.png"));
			bannerLayout.setVisibility(View.VISIBLE);
			// This text concatenates getMolCards()[0].rawPrice, so an empty MOL card array throws
			// here before the card list is rebuilt.
			descriptionText.setText("\t\t This top up channel is allowed to use prepaid cards.The currency will be converted into USD when you top up,the Gems you can get are based on "
					+ CardInfoStore.getInstance().getMolCards()[0].rawPrice + ".");
			descriptionText.setVisibility(View.VISIBLE);
			confirmLayout.setVisibility(View.GONE);
			rateText.setVisibility(View.GONE);
			// rateText gets the price label; it is hidden just above, so nothing of it is visible on
			// this path.
			rateText.setText(CardInfoStore.getInstance().getMolCards()[0].priceLabel);
			confirmButton.setVisibility(View.GONE);
			itemContainer.removeAllViews();
			addCardItems(context, itemContainer, CardInfoStore.getInstance().getMolCards());
		}
		// Type 16 replaces the list with a fresh coin form in "PLAT_MONEY" instead of card
		// bubbles.
		if (type == 16) {
			serialInput.setVisibility(8);
			pinInput.setVisibility(8);
			smallTopUpButton.setVisibility(8);
			largeTopUpButton.setVisibility(8);
			bannerIcon.setBackgroundDrawable(UiUtil.getDrawable("platform_coin_title.png"));
			bannerLayout.setVisibility(View.VISIBLE);
			descriptionText.setVisibility(View.VISIBLE);
			descriptionText.setText("\t\t Coin is the common currency for Lumen platform users." +
					"\n\t\t You can use Coin to top up for game and buy special gift on LumenEN.");
			confirmLayout.setVisibility(View.GONE);
			rateText.setVisibility(View.GONE);
			confirmButton.setVisibility(View.GONE);
			currency = "PLAT_MONEY";
			buildCoinSection(context, 16);
			coinLayout.setVisibility(View.VISIBLE);
			itemContainer.removeAllViews();
			itemContainer.addView(coinLayout);
		} else if (type == 3) {
			// Type 3 is the only branch that shows the serial and PIN inputs, with the large
			// top-up button beside them.
			serialInput.setVisibility(View.VISIBLE);
			pinInput.setVisibility(View.VISIBLE);
			smallTopUpButton.setVisibility(8);
			largeTopUpButton.setVisibility(View.VISIBLE);
			bannerLayout.setVisibility(8);
			descriptionText.setVisibility(8);
			confirmLayout.setVisibility(8);
			rateText.setVisibility(8);
			confirmButton.setVisibility(8);
			itemContainer.removeAllViews();
			addCardItems(context, itemContainer, CardInfoStore.getInstance().getSerialPinCards());
		} else if (type == 4) {
			// Type 4 hides every shared widget, leaving only the basic card bubbles.
			serialInput.setVisibility(8);
			pinInput.setVisibility(8);
			smallTopUpButton.setVisibility(8);
			largeTopUpButton.setVisibility(8);
			bannerLayout.setVisibility(8);
			descriptionText.setVisibility(8);
			confirmLayout.setVisibility(8);
			rateText.setVisibility(8);
			confirmButton.setVisibility(8);
			itemContainer.removeAllViews();
			addCardItems(context, itemContainer, CardInfoStore.getInstance().getBasicCards());
		} else if (type == 5) {
			// Types 5, 7, 6, 14 and 8 differ only in their banner image and card list; all of them
			// hide the description.
			serialInput.setVisibility(8);
			pinInput.setVisibility(8);
			smallTopUpButton.setVisibility(8);
			largeTopUpButton.setVisibility(8);
			bannerIcon.setBackgroundDrawable(UiUtil.getDrawable("pay_thailand_MY_e2p_tit.png"));
			bannerLayout.setVisibility(View.VISIBLE);
			descriptionText.setVisibility(8);
			confirmLayout.setVisibility(8);
			rateText.setVisibility(8);
			confirmButton.setVisibility(8);
			itemContainer.removeAllViews();
			addCardItems(context, itemContainer, CardInfoStore.getInstance().getMyEasy2payCards());
		} else if (type == 7) {
			serialInput.setVisibility(8);
			pinInput.setVisibility(8);
			smallTopUpButton.setVisibility(8);
			largeTopUpButton.setVisibility(8);
			bannerIcon.setBackgroundDrawable(UiUtil.getDrawable("pay_thailand_TH_e2p_tit.png"));
			bannerLayout.setVisibility(View.VISIBLE);
			descriptionText.setVisibility(8);
			confirmLayout.setVisibility(8);
			rateText.setVisibility(8);
			confirmButton.setVisibility(8);
			itemContainer.removeAllViews();
			addCardItems(context, itemContainer, CardInfoStore.getInstance().getThEasy2payCards());
		} else if (type == 6) {
			serialInput.setVisibility(8);
			pinInput.setVisibility(8);
			smallTopUpButton.setVisibility(8);
			largeTopUpButton.setVisibility(8);
			bannerIcon.setBackgroundDrawable(UiUtil.getDrawable("pay_thailand_PH_e2p_tit.png"));
			bannerLayout.setVisibility(View.VISIBLE);
			descriptionText.setVisibility(8);
			confirmLayout.setVisibility(8);
			rateText.setVisibility(8);
			confirmButton.setVisibility(8);
			itemContainer.removeAllViews();
			addCardItems(context, itemContainer, CardInfoStore.getInstance().getPhEasy2payCards());
		} else if (type == 14) {
			serialInput.setVisibility(8);
			pinInput.setVisibility(8);
			smallTopUpButton.setVisibility(8);
			largeTopUpButton.setVisibility(8);
			bannerIcon.setBackgroundDrawable(UiUtil.getDrawable("pay_thailand_IDR_e2p_tit.png"));
			bannerLayout.setVisibility(View.VISIBLE);
			descriptionText.setVisibility(8);
			confirmLayout.setVisibility(8);
			rateText.setVisibility(8);
			confirmButton.setVisibility(8);
			itemContainer.removeAllViews();
			addCardItems(context, itemContainer, CardInfoStore.getInstance().getIdrEasy2payCards());
		} else if (type == 8) {
			serialInput.setVisibility(8);
			pinInput.setVisibility(8);
			smallTopUpButton.setVisibility(8);
			largeTopUpButton.setVisibility(8);
			bannerIcon.setBackgroundDrawable(UiUtil.getDrawable("pay_thailand_TH_newe2p_tit.png"));
			bannerLayout.setVisibility(View.VISIBLE);
			descriptionText.setVisibility(8);
			confirmLayout.setVisibility(8);
			rateText.setVisibility(8);
			confirmButton.setVisibility(8);
			itemContainer.removeAllViews();
			addCardItems(context, itemContainer, CardInfoStore.getInstance().getThNewEasy2payCards());
		} else if (type == 11) {
			// Types 11, 10, 9 and 13 share one description string and differ in banner and
			// card-map key. If get returns null for a key, addCardItems leaves cardItems null and
			// the emptied list stays empty.
			serialInput.setVisibility(8);
			pinInput.setVisibility(8);
			smallTopUpButton.setVisibility(8);
			largeTopUpButton.setVisibility(8);
			bannerIcon.setBackgroundDrawable(UiUtil.getDrawable("MOLPointsCard_title.png"));
			bannerLayout.setVisibility(View.VISIBLE);
			descriptionText.setText("\t\t\u0e0a\u0e48\u0e2d\u0e07\u0e17\u0e32\u0e07\u0e40\u0e15\u0e34\u0e21\u0e40\u0e1e\u0e0a\u0e23\u0e1c\u0e48\u0e32\u0e19\u0e1a\u0e31\u0e15\u0e23\u0e40\u0e07\u0e34\u0e19\u0e2a\u0e14\u0e17\u0e35\u0e48\u0e40\u0e15\u0e34\u0e21\u0e2a\u0e30\u0e14\u0e27\u0e01\u0e07\u0e48\u0e32\u0e22\u0e2a\u0e1a\u0e32\u0e22 \u0e2a\u0e32\u0e21\u0e32\u0e23\u0e16\u0e0b\u0e37\u0e49\u0e2d\u0e44\u0e14\u0e49\u0e17\u0e35\u0e48 \u0e2d\u0e34\u0e19\u0e40\u0e17\u0e2d\u0e23\u0e4c\u0e40\u0e19\u0e47\u0e15\u0e2d\u0e2d\u0e19\u0e44\u0e25\u0e19\u0e4c \u0e40\u0e0b\u0e40\u0e27\u0e48\u0e19\u0e41\u0e25\u0e30\u0e42\u0e25\u0e15\u0e31\u0e2a\u0e17\u0e38\u0e01\u0e2a\u0e32\u0e02\u0e32 ");
			descriptionText.setVisibility(View.VISIBLE);
			confirmLayout.setVisibility(View.GONE);
			rateText.setVisibility(View.GONE);
			confirmButton.setVisibility(View.GONE);
			itemContainer.removeAllViews();
			addCardItems(context, itemContainer, CardInfoStore.getInstance().getCardMap().get("molpoint"));
		} else if (type == 10) {
			serialInput.setVisibility(8);
			pinInput.setVisibility(8);
			smallTopUpButton.setVisibility(8);
			largeTopUpButton.setVisibility(8);
			bannerIcon.setBackgroundDrawable(UiUtil.getDrawable("MOL_Icon_TrueMoney.png"));
			bannerLayout.setVisibility(View.VISIBLE);
			descriptionText.setText("\t\t\u0e0a\u0e48\u0e2d\u0e07\u0e17\u0e32\u0e07\u0e40\u0e15\u0e34\u0e21\u0e40\u0e1e\u0e0a\u0e23\u0e1c\u0e48\u0e32\u0e19\u0e1a\u0e31\u0e15\u0e23\u0e40\u0e07\u0e34\u0e19\u0e2a\u0e14\u0e17\u0e35\u0e48\u0e40\u0e15\u0e34\u0e21\u0e2a\u0e30\u0e14\u0e27\u0e01\u0e07\u0e48\u0e32\u0e22\u0e2a\u0e1a\u0e32\u0e22 \u0e2a\u0e32\u0e21\u0e32\u0e23\u0e16\u0e0b\u0e37\u0e49\u0e2d\u0e44\u0e14\u0e49\u0e17\u0e35\u0e48 \u0e2d\u0e34\u0e19\u0e40\u0e17\u0e2d\u0e23\u0e4c\u0e40\u0e19\u0e47\u0e15\u0e2d\u0e2d\u0e19\u0e44\u0e25\u0e19\u0e4c \u0e40\u0e0b\u0e40\u0e27\u0e48\u0e19\u0e41\u0e25\u0e30\u0e42\u0e25\u0e15\u0e31\u0e2a\u0e17\u0e38\u0e01\u0e2a\u0e32\u0e02\u0e32 ");
			descriptionText.setVisibility(View.VISIBLE);
			confirmLayout.setVisibility(View.GONE);
			rateText.setVisibility(View.GONE);
			confirmButton.setVisibility(View.GONE);
			itemContainer.removeAllViews();
			addCardItems(context, itemContainer, CardInfoStore.getInstance().getCardMap().get("truemoney"));
		} else if (type == 9) {
			serialInput.setVisibility(8);
			pinInput.setVisibility(8);
			smallTopUpButton.setVisibility(8);
			largeTopUpButton.setVisibility(8);
			bannerIcon.setBackgroundDrawable(UiUtil.getDrawable("MOL_Icon_12call.png"));
			bannerLayout.setVisibility(View.VISIBLE);
			descriptionText.setText("\t\t\u0e0a\u0e48\u0e2d\u0e07\u0e17\u0e32\u0e07\u0e40\u0e15\u0e34\u0e21\u0e40\u0e1e\u0e0a\u0e23\u0e1c\u0e48\u0e32\u0e19\u0e1a\u0e31\u0e15\u0e23\u0e40\u0e07\u0e34\u0e19\u0e2a\u0e14\u0e17\u0e35\u0e48\u0e40\u0e15\u0e34\u0e21\u0e2a\u0e30\u0e14\u0e27\u0e01\u0e07\u0e48\u0e32\u0e22\u0e2a\u0e1a\u0e32\u0e22 \u0e2a\u0e32\u0e21\u0e32\u0e23\u0e16\u0e0b\u0e37\u0e49\u0e2d\u0e44\u0e14\u0e49\u0e17\u0e35\u0e48 \u0e2d\u0e34\u0e19\u0e40\u0e17\u0e2d\u0e23\u0e4c\u0e40\u0e19\u0e47\u0e15\u0e2d\u0e2d\u0e19\u0e44\u0e25\u0e19\u0e4c \u0e40\u0e0b\u0e40\u0e27\u0e48\u0e19\u0e41\u0e25\u0e30\u0e42\u0e25\u0e15\u0e31\u0e2a\u0e17\u0e38\u0e01\u0e2a\u0e32\u0e02\u0e32 ");
			descriptionText.setVisibility(View.VISIBLE);
			confirmLayout.setVisibility(View.GONE);
			rateText.setVisibility(View.GONE);
			confirmButton.setVisibility(View.GONE);
			itemContainer.removeAllViews();
			addCardItems(context, itemContainer, CardInfoStore.getInstance().getCardMap().get("12call"));
		} else if (type == 12) {
			// Types 12, 19 and 20 all fill the list from the same "ewallet" entry, differing only
			// in banner and description.
			serialInput.setVisibility(8);
			pinInput.setVisibility(8);
			smallTopUpButton.setVisibility(8);
			largeTopUpButton.setVisibility(8);
			bannerIcon.setBackgroundDrawable(UiUtil.getDrawable("MOL_Icon_RabbitLinePay.png"));
			bannerLayout.setVisibility(View.VISIBLE);
			descriptionText.setText("\t\t\u0e0a\u0e48\u0e2d\u0e07\u0e17\u0e32\u0e07\u0e40\u0e15\u0e34\u0e21\u0e40\u0e1e\u0e0a\u0e23\u0e1c\u0e48\u0e32\u0e19line pay \u0e2a\u0e30\u0e14\u0e27\u0e01 \u0e40\u0e15\u0e34\u0e21\u0e07\u0e48\u0e32\u0e22");
			descriptionText.setVisibility(View.VISIBLE);
			confirmLayout.setVisibility(View.GONE);
			rateText.setVisibility(View.GONE);
			confirmButton.setVisibility(View.GONE);
			itemContainer.removeAllViews();
			addCardItems(context, itemContainer, CardInfoStore.getInstance().getCardMap().get("ewallet"));
		} else if (type == 13) {
			serialInput.setVisibility(8);
			pinInput.setVisibility(8);
			smallTopUpButton.setVisibility(8);
			largeTopUpButton.setVisibility(8);
			bannerIcon.setBackgroundDrawable(UiUtil.getDrawable("MOL_Icon_Dtac.png"));
			bannerLayout.setVisibility(View.VISIBLE);
			descriptionText.setText("\t\t\u0e0a\u0e48\u0e2d\u0e07\u0e17\u0e32\u0e07\u0e40\u0e15\u0e34\u0e21\u0e40\u0e1e\u0e0a\u0e23\u0e1c\u0e48\u0e32\u0e19\u0e1a\u0e31\u0e15\u0e23\u0e40\u0e07\u0e34\u0e19\u0e2a\u0e14\u0e17\u0e35\u0e48\u0e40\u0e15\u0e34\u0e21\u0e2a\u0e30\u0e14\u0e27\u0e01\u0e07\u0e48\u0e32\u0e22\u0e2a\u0e1a\u0e32\u0e22 \u0e2a\u0e32\u0e21\u0e32\u0e23\u0e16\u0e0b\u0e37\u0e49\u0e2d\u0e44\u0e14\u0e49\u0e17\u0e35\u0e48 \u0e2d\u0e34\u0e19\u0e40\u0e17\u0e2d\u0e23\u0e4c\u0e40\u0e19\u0e47\u0e15\u0e2d\u0e2d\u0e19\u0e44\u0e25\u0e19\u0e4c \u0e40\u0e0b\u0e40\u0e27\u0e48\u0e19\u0e41\u0e25\u0e30\u0e42\u0e25\u0e15\u0e31\u0e2a\u0e17\u0e38\u0e01\u0e2a\u0e32\u0e02\u0e32 ");
			descriptionText.setVisibility(View.VISIBLE);
			confirmLayout.setVisibility(View.GONE);
			rateText.setVisibility(View.GONE);
			confirmButton.setVisibility(View.GONE);
			itemContainer.removeAllViews();
			addCardItems(context, itemContainer, CardInfoStore.getInstance().getCardMap().get("dtachappy"));
		} else if (type == 19) {
			serialInput.setVisibility(8);
			pinInput.setVisibility(8);
			smallTopUpButton.setVisibility(8);
			largeTopUpButton.setVisibility(8);
			bannerIcon.setBackgroundDrawable(UiUtil.getDrawable("MOL_Icon_Mpay.png"));
			bannerLayout.setVisibility(View.VISIBLE);
			descriptionText.setText("\t\t\u0e0a\u0e48\u0e2d\u0e07\u0e17\u0e32\u0e07\u0e40\u0e15\u0e34\u0e21\u0e40\u0e1e\u0e0a\u0e23\u0e1c\u0e48\u0e32\u0e19mpay \u0e2a\u0e30\u0e14\u0e27\u0e01 \u0e40\u0e15\u0e34\u0e21\u0e07\u0e48\u0e32\u0e22");
			descriptionText.setVisibility(View.VISIBLE);
			confirmLayout.setVisibility(View.GONE);
			rateText.setVisibility(View.GONE);
			confirmButton.setVisibility(View.GONE);
			itemContainer.removeAllViews();
			addCardItems(context, itemContainer, CardInfoStore.getInstance().getCardMap().get("ewallet"));
		} else if (type == 20) {
			serialInput.setVisibility(8);
			pinInput.setVisibility(8);
			smallTopUpButton.setVisibility(8);
			largeTopUpButton.setVisibility(8);
			bannerIcon.setBackgroundDrawable(UiUtil.getDrawable("MOL_Payment_TrueWallet.png"));
			bannerLayout.setVisibility(View.VISIBLE);
			descriptionText.setText("\t\t\u0e0a\u0e48\u0e2d\u0e07\u0e17\u0e32\u0e07\u0e40\u0e15\u0e34\u0e21\u0e40\u0e1e\u0e0a\u0e23\u0e1c\u0e48\u0e32\u0e19truewallet \u0e2a\u0e30\u0e14\u0e27\u0e01 \u0e40\u0e15\u0e34\u0e21\u0e07\u0e48\u0e32\u0e22");
			descriptionText.setVisibility(View.VISIBLE);
			confirmLayout.setVisibility(View.GONE);
			rateText.setVisibility(View.GONE);
			confirmButton.setVisibility(View.GONE);
			itemContainer.removeAllViews();
			addCardItems(context, itemContainer, CardInfoStore.getInstance().getCardMap().get("ewallet"));
		} else if (type == 15) {
			serialInput.setVisibility(8);
			pinInput.setVisibility(8);
			smallTopUpButton.setVisibility(8);
			largeTopUpButton.setVisibility(8);
			bannerIcon.setBackgroundDrawable(UiUtil.getDrawable("pay_thailand_paypal_tit.png"));
			bannerLayout.setVisibility(View.VISIBLE);
			descriptionText.setText("Via this top up channel, you will enter the PayPal website and pay with PayPal.");
			descriptionText.setVisibility(View.VISIBLE);
			confirmLayout.setVisibility(View.GONE);
			rateText.setVisibility(View.GONE);
			confirmButton.setVisibility(View.GONE);
			itemContainer.removeAllViews();
			addCardItems(context, itemContainer, CardInfoStore.getInstance().getPaypalCards());
		} else if (type == 18) {
			// Type 18 looks up options by the country shown in the spinner; a spinner showing
			// Myanmar reads getCodapayOptions("Myanmar"). addChannelItems then sets currency from
			// the first option.
			serialInput.setVisibility(8);
			pinInput.setVisibility(8);
			smallTopUpButton.setVisibility(8);
			largeTopUpButton.setVisibility(8);
			bannerIcon.setBackgroundDrawable(UiUtil.getDrawable(region + "_codapay.png"));
			bannerLayout.setVisibility(View.VISIBLE);
			descriptionText.setText("Via these top up channels, you will enter the CODAPAY website and pay with CODAPAY after inputing the recharge amount.The Game Credits you get are base on exchange rate.");
			descriptionText.setVisibility(View.VISIBLE);
			confirmLayout.setVisibility(View.GONE);
			rateText.setVisibility(View.GONE);
			confirmButton.setVisibility(View.GONE);
			itemContainer.removeAllViews();
			String countryName = CountrySpinnerAdapter.selectedText.getText().toString();
			selectedChannel = 18;
			addChannelItems(context, itemContainer, countryName, TopUpConfig.getCodapayOptions(countryName));
		} else if (type == 21) {
			// Type 21 always reads the options stored under "dcb", but still passes the spinner's
			// country, so the Thailand renaming in addChannelItems applies here as well.
			serialInput.setVisibility(8);
			pinInput.setVisibility(8);
			smallTopUpButton.setVisibility(8);
			largeTopUpButton.setVisibility(8);
			bannerIcon.setBackgroundDrawable(UiUtil.getDrawable("dcb_codapay.png"));
			bannerLayout.setVisibility(View.VISIBLE);
			descriptionText.setText("Via these top up channels, you will enter the CODAPAY website and pay with CODAPAY after inputing the recharge amount.The Game Credits you get are base on exchange rate.");
			descriptionText.setVisibility(View.VISIBLE);
			confirmLayout.setVisibility(View.GONE);
			rateText.setVisibility(View.GONE);
			confirmButton.setVisibility(View.GONE);
			itemContainer.removeAllViews();
			String countryName = CountrySpinnerAdapter.selectedText.getText().toString();
			selectedChannel = 21;
			addChannelItems(context, itemContainer, countryName, TopUpConfig.getCodapayOptions("dcb"));
		}
	}

	/**
	 * Restores the _normal drawable on all 20 channel buttons, undoing whichever one holds a _cur
	 * image. The codapay name is composed again from the current region.
	 */
	final void resetChannelBackgrounds() {
		googleButton.setBackgroundDrawable(UiUtil.getDrawable("thail_pay_google_normal.png"));
		molCardEwButton.setBackgroundDrawable(UiUtil.getDrawable("thail_pay_molcardew_normal.png"));
		molCardButton.setBackgroundDrawable(UiUtil.getDrawable("thail_pay_molcard_normal.png"));
		myCardButton.setBackgroundDrawable(UiUtil.getDrawable("thail_pay_mycard_normal.png"));
		myEasy2payButton.setBackgroundDrawable(UiUtil.getDrawable("thail_pay_MY_easy2pay_normal.png"));
		phEasy2payButton.setBackgroundDrawable(UiUtil.getDrawable("thail_pay_PH_easy2pay_normal.png"));
		thEasy2payButton.setBackgroundDrawable(UiUtil.getDrawable("thail_pay_TH_easy2pay_normal.png"));
		thNewEasy2payButton.setBackgroundDrawable(UiUtil.getDrawable("thail_pay_TH_neweasy2pay_normal.png"));
		cashcard12callButton.setBackgroundDrawable(UiUtil.getDrawable("Cashcard_12call_normal.png"));
		mPayButton.setBackgroundDrawable(UiUtil.getDrawable("wallet_mPay_normal.png"));
		trueWalletButton.setBackgroundDrawable(UiUtil.getDrawable("truewallet_normal.png"));
		trueMoneyCardButton.setBackgroundDrawable(UiUtil.getDrawable("Cashcard_True money_normal.png"));
		molPointsButton.setBackgroundDrawable(UiUtil.getDrawable("Cashcard_MOLpoints_normal.png"));
		linePayButton.setBackgroundDrawable(UiUtil.getDrawable("wallet_Linepay_normal.png"));
		dtacCardButton.setBackgroundDrawable(UiUtil.getDrawable("Cashcard_DTAC prepaid card_normal.png"));
		idrEasy2payButton.setBackgroundDrawable(UiUtil.getDrawable("thail_pay_IDR_neweasy2pay_normal.png"));
		paypalButton.setBackgroundDrawable(UiUtil.getDrawable("thail_pay_paypal_normal.png"));
		coinButton.setBackgroundDrawable(UiUtil.getDrawable("pay_platform_coin_normal.png"));
		codapayButton.setBackgroundDrawable(UiUtil.getDrawable(region + "_pay_codapay_normal.png"));
		dcbCodapayButton.setBackgroundDrawable(UiUtil.getDrawable("dcb_pay_codapay_normal.png"));
	}

	/**
	 * Lays out one ChannelItem per option in two horizontal rows. A null or empty list, or a null
	 * country, returns before anything changes, so currency, channelItems and the container keep
	 * their previous state. Otherwise currency becomes the first option's currency.
	 */
	public void addChannelItems(Context context, LinearLayout itemContainer, String country, List<CodapayOption> channelMaps) {
		if (channelMaps == null || channelMaps.size() == 0 || country == null) { return; }
		currency = channelMaps.get(0).getCurrency();
		LinearLayout chargeItems = new LinearLayout(context);
		chargeItems.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		chargeItems.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout chargeItems1 = new LinearLayout(context);
		chargeItems1.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		chargeItems1.setOrientation(LinearLayout.HORIZONTAL);
		channelItems = new ChannelItem[channelMaps.size()];
		//最多3个一行，其余放到第二行
		if (channelMaps.size() <= maxColumns) {
			for (int i = 0; i < channelMaps.size(); i++) {
				String name = channelMaps.get(i).getName();
				String code = channelMaps.get(i).getCode();
				String minMoney = channelMaps.get(i).getMinMoney();
				String realName = name;
				// Only in this branch, for Thailand, the name passed to ChannelItem gets ".9"
				// appended and realName becomes empty, so an option named "100" is passed as
				// "100.9". With four or more options no renaming happens.
				if ("Thailand".equals(country)) {
					realName = "";
					name = name + ".9";
				}
				ChannelItem cardItem = new ChannelItem(this, context, name, realName, code, minMoney);
				channelItems[i] = cardItem;
				chargeItems.addView(cardItem.layout);
			}
		} else {
			for (int i = 0; i < maxColumns; i++) {
				String name = channelMaps.get(i).getName();
				String code = channelMaps.get(i).getCode();
				String minMoney = channelMaps.get(i).getMinMoney();

				ChannelItem cardItem = new ChannelItem(this, context, name, name, code, minMoney);
				channelItems[i] = cardItem;
				chargeItems.addView(cardItem.layout);
			}
			for (int i = maxColumns; i < channelMaps.size(); i++) {
				String name = channelMaps.get(i).getName();
				String code = channelMaps.get(i).getCode();
				String minMoney = channelMaps.get(i).getMinMoney();

				ChannelItem cardItem = new ChannelItem(this, context, name, name, code, minMoney);
				channelItems[i] = cardItem;
				chargeItems1.addView(cardItem.layout);
			}
		}
		// Both rows are added every time, so with three or fewer options an empty second row is
		// still attached.
		itemContainer.addView(chargeItems);
		itemContainer.addView(chargeItems1);
	}

	/**
	 * Appends one CardItem per CardInfo to the given container, passing each entry's id, image,
	 * label, priceLabel and rawPrice, and records the items in cardItems at matching indices. It
	 * does not clear the container, so callers empty it first. cardItems is nulled up front: a
	 * null input leaves it null, while an empty array gives a zero-length array and adds no views.
	 */
	public void addCardItems(Context context, LinearLayout itemContainer, CardInfo[] cardMaps) {
		cardItems = null;
		if (cardMaps == null || cardMaps.length < 0) { return; }
		cardItems = new CardItem[cardMaps.length];

		for (int i = 0; i < cardMaps.length; i++) {
			CardItem cardItem = new CardItem(this, context, cardMaps[i].id, cardMaps[i].image, cardMaps[i].label,
					cardMaps[i].priceLabel, cardMaps[i].rawPrice);
			// Views are appended in array order, so on-screen order matches cardItems order.
			itemContainer.addView(cardItem.layout);
			cardItems[i] = cardItem;
		}
	}

	/**
	 * Replaces any earlier listener; passing null clears it.
	 */
	public void setChannelListener(ChannelListener channelListener) {
		this.channelListener = channelListener;// 保存监听器
	}

	/**
	 * Hook for window focus changes; PayController's dialog overrides it to fill the screen.
	 */
	public void updateWindowFocus(boolean hasFocus) {
	}
}
