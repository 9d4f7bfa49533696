/*
 * Runs the SDK login dialog as one process-wide instance: it builds a dialog with a layered frame
 * layout, slides page objects in and out of a page container, and sends login, register, bind,
 * auto-login, third-party token and password-reset requests whose callbacks route back into it.
 * The public entry points dismiss any previous dialog and rebuild the views through initLoginViews
 * before showing a page, because pages, toasts and preferences all use the static context and
 * frames set there. Cached users come from a UserStore with a primary slot, a secondary slot and a
 * saved-user list. onLoginResult puts the new user in one slot, hands the caller's listener a
 * bundle or holds it behind the switch-account page, and starts region-specific follow-up work.
 * Many fields are static or package-visible and are shared with the listener, callback and page
 * classes of this package.
 */
package com.welvaren.sdk.base.login;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.welvaren.net.WelvarenDialogListener;
import com.welvaren.net.WelvarenLogoutListener;
import com.welvaren.net.WelvarenParameters;
import com.welvaren.sdk.CallTracker;
import com.welvaren.sdk.I18n;
import com.welvaren.sdk.NetUtils;
import com.welvaren.sdk.PlatformLogger;
import com.welvaren.sdk.ServerConfig;
import com.welvaren.sdk.WelvarenMedia;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.TrackingHelper;
import com.welvaren.sdk.base.data.ConfigCache;
import com.welvaren.sdk.base.data.DeviceInfo;
import com.welvaren.sdk.base.data.LocalCache;
import com.welvaren.sdk.base.data.ServerLoginRecord;
import com.welvaren.sdk.base.data.ServerLoginStore;
import com.welvaren.sdk.base.data.User;
import com.welvaren.sdk.base.network.DialogUtils;
import com.welvaren.sdk.base.network.NetworkUtils;
import com.welvaren.sdk.base.network.StringUtils;
import com.welvaren.sdk.base.push.PushManager;
import com.welvaren.sdk.base.ui.DialogFactory;
import com.welvaren.sdk.base.ui.UiUtil;
import com.welvaren.sdk.pay.assistant.AssistantPayConfig;
import com.welvaren.sdk.pay.dialog.PayConfig;
import com.welvaren.sdk.pay.product.TopUpConfig;
import com.welvaren.xutils.HttpUtils;
import com.welvaren.xutils.http.client.HttpMethod;
import com.welvaren.xutils.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONObject;

public class LoginManager {
	/**
	 * Set to 6 and 5 by loginWithThirdParty before signing in again with the matching provider;
	 * the Facebook code is passed on to facebookSignIn.
	 */
	public static int googleRequestCode=0;
	public static int facebookRequestCode=0;
    private static String configVersionKey = "config_version";
    static String configGlobalKey = "config_global";
    static String configMailinfoKey = "config_mailinfo";
	
	/**
	 * Static, so LoginWelvarenDialogListenerImpl can read it without an instance; every show
	 * method overwrites it with the type of the page it is about to display.
	 */
	public static int pageType = 0;//记录当前页面类型；
	
	static final String TAG = LoginManager.class.getSimpleName();
	/**
	 * Created lazily by getInstance on first use.
	 */
	private static LoginManager instance = null;
	
	/**
	 * Built by initDialog and set back to null by dismissLoginDialog; until initLoginViews runs
	 * again, showLoginDialog does nothing.
	 */
	static Dialog loginDialog = null;
	
    /**
     * Set by initLoginViews; page constructors, toasts, dialogs and preference reads in this class
     * all use it.
     */
    static Context context = null;

	public static DeviceInfo deviceInfo = null;
	/**
	 * Written by onLoginResult and cleared by clearLoginState; getCurrentUser returns an empty
	 * User instead of null.
	 */
	static User currentUser = null;
	static UserStore userStore = null;
	/**
	 * Cached by getUserList until userListLoaded is reset by resetState, clearLoginState or
	 * clearCachedUser.
	 */
	static ArrayList<User> userList = null;
	
	/**
	 * Copied into the password page's username field every time showPasswordPage runs.
	 */
	public static String pendingUsername = "";
	
	/**
	 * Preference flag read by checkStoragePermission with a default of true; it is stored as false
	 * when the write-storage permission was missing at the last check.
	 */
	protected static String sdcardPermissionKey = "sdcard_permission";
	
	static String invalidTokenKey = "invalid_token";
	
    /**
     * Preference file that holds the login count, the ever-logged-in flag and the SD card flag.
     */
    private static String prefsName = "user_stat";
    protected static String loginCountKey = "login_count";
    protected static String loginEverKey = "login_ever";
	
    private GradientDrawable topLineBackground;
    
    String errorMessage;
	
	int loginMode = 0; /* 0 unknown, 1 login, 2 switch account, 3 register or bind */
	/**
	 * contentFrame is the sized dialog box; it holds pageContainer, where page views are swapped,
	 * and overlayFrame above it with the loading and temp-user views.
	 */
	FrameLayout contentFrame = null;
    private ViewGroup rootFrame = null;
    private FrameLayout overlayFrame = null;
    FrameLayout pageContainer = null;
    
	/**
	 * The page last shown by switchPage or reached by goBack; each page's previous-page link forms
	 * the back stack that goBack walks.
	 */
	private BasePage currentPage = null;
	LoginPage loginPage = null;
	private LoginPage regNamePage = null;
	private PasswordPage passwordPage = null;
	private PasswordPage emailResetPage = null;
	private SwitchAccountPage switchAccountPage = null;
	private BindPage bindPage = null;
	private AutoLoginPage autoLoginPage = null;
	private LoginPage registerPage = null;
	private LoginPage bindAccountPage = null;
	private AuthPage authPage = null;
	
	LoadingView loadingView = null;
	TempUserView tempUserView = null;
	
	/**
	 * The caller's listener that receives the login bundle; resetState clears it, so startLogin
	 * assigns it only after resetState.
	 */
	volatile WelvarenDialogListener dialogListener = null;
	/**
	 * Set by onLoginResult to a PendingLoginCallback that holds the finished login bundle.
	 */
	volatile LoginCallback loginCallback = null;
	
	int loginType = 9;
	
	/**
	 * Time of the last startLogin; login ignores calls made less than 2000 ms after it while a
	 * dialog exists.
	 */
	private long lastShowTime = 0L;
	
    private TopLineView topLine = null;
	
	/**
	 * Set by clearPages and reset when the auto-login page is shown.
	 */
	boolean pagesCleared = false;
	
	/**
	 * Read only when showAccountLogin first creates loginPage.
	 */
	private boolean showRegisterHint = false;
	/**
	 * While true, switchPage ignores requests and goBack returns true without moving.
	 */
	boolean animating = false;
	long resetTime = 0L;
	/**
	 * Stored by requestPasswordReset and shown in the mail-sent page's message.
	 */
	private String resetEmail = "";
	
    /**
     * Each listener object holds this manager, so page clicks, key presses and page events are
     * routed back into its methods.
     */
    private DialogInterface.OnKeyListener keyListener = new BackKeyListener(this);
    
	private View.OnClickListener clickListener = new PageClickListener(this);
	
    private PageListener pageListener = new LoginPageListener(this);
    
    private AuthListener authListener = new AuthPageListener(this);
	
    TempUserManager tempUserManager = null;
    private PasswordSwitchListener switchListener = new PasswordSwitchHandler(this); 
    
	boolean userListLoaded = false;
	
    private SwitchAccountListener switchAccountListener = new SwitchAccountHandler(this);
    
    ReleaseTempListener logoutListener = new ReleaseTempHandler(this);
    
	/**
	 * Set by autoLogin and cleared by doLogin or once onLoginResult has used it; a returning user
	 * whose result came from auto-login sees the switch-account page instead of an immediate
	 * completion.
	 */
	private boolean autoLoginFlag = false;
	
	private LoginManager() {
	}
	
	/**
	 * commit writes synchronously; startLogin raises the stored count by one on every call.
	 */
	private void saveLoginCount ( Context context, int count) {
		SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(loginCountKey, count).commit();
	}
	
	/**
	 * Returns 0 when no count has been stored yet.
	 */
	private int getLoginCount ( Context context) {
		SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		return prefs.getInt(loginCountKey, 0);
	}
	
	/**
	 * False until onLoginResult first stores true; onLoginResult branches on it before saving.
	 */
	private boolean isLoginEver ( Context context) {
		SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		return prefs.getBoolean(loginEverKey, false);
	}
	
	private void saveLoginEver ( Context context, boolean everLogin) {
		SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(loginEverKey, everLogin).commit();
	}
	
	/**
	 * The page views are detached first, then the reference is dropped, so a later show needs a
	 * fresh initDialog.
	 */
	final void dismissLoginDialog() {
		clearContainer();
		if(loginDialog != null && loginDialog.isShowing()) {
			loginDialog.dismiss();
		}
		loginDialog = null;
	}
	
	/**
	 * loginPage is created once and reused; every call resets it and hides the account input,
	 * whereas showAccountLogin shows it.
	 */
	final void showLoginPage() {
		pageType = LoginPage.TYPE_LOGIN;
            
            if(loginPage == null) {
                    loginPage = new LoginPage(context);
                    loginPage.setClickListener(clickListener);
                    loginPage.setPageListener(pageListener);
            }
            loginPage.reset();
        	loginPage.showAccountInput(false);
            switchPage(loginPage);
    }
	
	/**
	 * The register hint is applied only when the page is first created, so changing
	 * showRegisterHint later has no effect on an existing page.
	 */
	final void showAccountLogin() {
		pageType = LoginPage.TYPE_LOGIN;
		    if(loginPage == null) {
		            loginPage = new LoginPage(context);
		            loginPage.setClickListener(clickListener);
		            loginPage.setPageListener(pageListener);
		            if(showRegisterHint){
		            		loginPage.bottomView.setVisibility(View.VISIBLE);
		            	}
		    }
		    loginPage.reset();
			loginPage.showAccountInput(true);
            switchPage(loginPage);
	}
	
	/**
	 * The log event is written on every call, and the username field is refilled from
	 * pendingUsername each time.
	 */
	final void showPasswordPage() {
		PlatformLogger.log(context, "pwd_01", "pwd_open_page", "");
        pageType = LoginPage.TYPE_PASSWORD;
        if(passwordPage == null) {
        	passwordPage = new PasswordPage(context);
            passwordPage.setClickListener(clickListener);
            passwordPage.setSwitchListener(switchListener);
        	passwordPage.setPageType(LoginPage.TYPE_PASSWORD);
            passwordPage.bottomView.setVisibility(View.VISIBLE);
        }
        passwordPage.usernameInput.editText.setText(pendingUsername);
        switchPage(passwordPage);
	}
	
	/**
	 * The message is rebuilt on every call, so it always names the latest resetEmail.
	 */
	final void showEmailResetPage() {
		pageType = PasswordPage.TYPE_MAIL_SENT;
		if(emailResetPage == null) {
			emailResetPage = new PasswordPage(context);
			emailResetPage.setClickListener(clickListener);
			emailResetPage.setPageType(PasswordPage.TYPE_MAIL_SENT);
			emailResetPage.setSwitchListener(switchListener);
			emailResetPage.bottomView.setVisibility(View.VISIBLE);
		}
		emailResetPage.messageText.setText(I18n.translate("信件已经寄至") + " " + resetEmail + "\n"
			+ I18n.translate("请登录email信箱，按照信件内的提示重置您的密码。"));
		switchPage(emailResetPage);
	}
	
	/**
	 * Unlike loginPage, registerPage is not reset before it is shown, so input typed earlier stays
	 * in place.
	 */
	final void showRegisterPage() {
		pageType = LoginPage.TYPE_REGISTER;
            if(registerPage == null) {
                    registerPage = new LoginPage(context);
                    registerPage.setClickListener(clickListener);
                    registerPage.setPageListener(pageListener);
                    registerPage.setPageType(LoginPage.TYPE_REGISTER);
                    registerPage.bottomView.setVisibility(View.GONE);
            }
            switchPage(registerPage);
	}
	
	/**
	 * Shares TYPE_BIND with showAuthPage, so pageType alone cannot tell the two pages apart.
	 */
	final void showBindPage() {
		pageType = LoginPage.TYPE_BIND;
            if(bindAccountPage == null) {
            	bindAccountPage = new LoginPage(context);
            	bindAccountPage.setClickListener(clickListener);
            	bindAccountPage.setPageListener(pageListener);
            	bindAccountPage.setPageType(LoginPage.TYPE_BIND);
            }
            switchPage(bindAccountPage);
	}

	/**
	 * A new AuthPage is built on every call and the old one is dropped.
	 */
	final void showAuthPage() {
		pageType = LoginPage.TYPE_BIND;
            if(authPage != null) {
                    authPage = null;
            }
            authPage = new AuthPage(context);
            authPage.setAuthListener(authListener);
            switchPage(authPage);
	}
	
	// Hides the soft keyboard of the page that is about to be left.
	final void updateCurrentPage() {
		// Only LoginPage and BindPage are handled, and a BindPage only when it is not also a
		// SwitchAccountPage; a LoginPage also gets onHide. Any other page, or no page, is left
		// alone.
		if(currentPage != null) {
			if(currentPage instanceof LoginPage) {
				hideKeyboard(((LoginPage)currentPage).usernameInput.editText);
				((LoginPage)currentPage).onHide();
			}
			else if(!(currentPage instanceof SwitchAccountPage) && currentPage instanceof BindPage) {
				hideKeyboard(((BindPage)currentPage).accountInput.editText);
			}
		}
	}
	
	/**
	 * Any earlier manager is discarded, so each call starts a fresh temp-user login whose result
	 * goes to TempLoginCallback.
	 */
	final void startTempUserLogin() {
		if(tempUserManager != null) {
			tempUserManager = null;
		}
        if(tempUserManager == null) {
        	tempUserManager = new TempUserManager(context, new TempLoginCallback(this));
            tempUserManager.startLogin();
        }
	}
	
	/**
	 * Server id and client id are each sent under two names, and a null Build.MODEL or RELEASE
	 * becomes an empty string; the encoded string is stored by onLoginResult under the "common"
	 * bundle key.
	 */
	protected String buildLoginParameters ( User user, DeviceInfo deviceInfo) {
		WelvarenParameters data = new WelvarenParameters();
		data.add("oauth_token", user.oauthToken);
		data.add("suid", user.suid);
		data.add("game_id", deviceInfo.clientId);
		data.add("server_id", deviceInfo.serverId);
		data.add("serverId", deviceInfo.serverId);
		data.add("client_id", deviceInfo.clientId);
		data.add("channel_id", deviceInfo.channelId);
		data.add("device_id", deviceInfo.deviceId);
		data.add("android_id", deviceInfo.androidId);
		data.add("advertising_id", deviceInfo.advertisingId);
		data.add("did", deviceInfo.deviceId);
		data.add("appVersion", deviceInfo.appVersion);
        data.add("sdkVersion", WelvarenSDK.SDK_VERSION);
		data.add("device", Build.MODEL == null ? "" : Build.MODEL);
		data.add("osVersion", Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE);
		data.add("nm", deviceInfo.networkType);
		data.add("mno", deviceInfo.mno);
		data.add("areaId", deviceInfo.areaCode);
		data.add("screen", deviceInfo.screen);
		data.add("os", "android");
		data.add("deviceType", "android");
		data.add("comeFrom", deviceInfo.comeFrom);
		data.add("mac", NetUtils.getMacAddress(context));
		return NetUtils.encodeUrl(data);
	}
	
	/**
	 * Does nothing while deviceInfo is null; otherwise the same text goes to the log and to an
	 * info dialog.
	 */
	final void logSdkInfo() {
		if(deviceInfo != null) {
			String title = "" + deviceInfo.appName;
			String message = "base: " + WelvarenSDK.SDK_VERSION;
			message += "\nclientId: " + deviceInfo.clientId;
			message += "\nserverId: " + deviceInfo.serverId;
			message += "\nchannel_id: " + deviceInfo.channelId;
			message += "\ndid: " + deviceInfo.deviceId;
			message += "\nregister: " + deviceInfo.register;
			message += "\nnetworkType: " + deviceInfo.networkType;
			message += "\nappVersion: " + deviceInfo.appVersion;
			message += "\nosVersion: " + deviceInfo.osVersion;
			message += "\n: " + deviceInfo.deviceName;
			message += "\n" + deviceInfo.screen;
			Log.i("", title + "\n" + message);
			DialogUtils.showInfo(context, title, message);
		}
	}
	
	/**
	 * Loads from userStore once, then returns the cached list until a reset clears userListLoaded;
	 * userStore must already exist.
	 */
	final ArrayList<User> getUserList() {
		if(userListLoaded == false) {
			userList = userStore.loadUsers();
			userListLoaded = true; 
		}
		return userList;
	}
	
	/**
	 * Lazily creates the single instance on first use.
	 */
	public static LoginManager getInstance() {
		if(instance == null) {
			instance = new LoginManager();
		}
		return instance;
	}
	
	/**
	 * Type 2 is used for a temp user and type 1 for a regular one, as chosen by startSwitchAccount
	 * and onLoginResult.
	 */
	private void showSwitchAccountPage(int type) {
		pageType = type;
        if(switchAccountPage == null) {
        	switchAccountPage = new SwitchAccountPage(context);
        	switchAccountPage.setListener(switchAccountListener);
        }
        // long names are shortened for display
        if(getCurrentUser().userName.length()<=22){
	        // A 22-character name is kept whole; a 30-character name becomes its first 21
	        // characters plus "...", 24 characters in all.
	        switchAccountPage.userName = getCurrentUser().userName;
        }else{
	        switchAccountPage.userName = getCurrentUser().userName.substring(0, 21)+"...";
        }
        switchAccountPage.setPageType(type);
        switchPage(switchAccountPage);
	}
	
	/**
	 * Order matters: the static context is set first because UiUtil, the caches and DeviceInfo
	 * need it, and the dialog must exist before buildLayout's rootFrame becomes its content view.
	 */
	private void initLoginViews(Context context) {
            LoginManager.context = context;
            UiUtil.init(context);
            
            // A 1 ms default expiry plus caching disabled for GET and POST keeps login responses
            // from being served from the HTTP cache.
            com.welvaren.xutils.http.HttpCache.setDefaultExpiryTime(1L);
        	HttpUtils.sHttpCache.setEnabled(HttpMethod.GET, false);
        	HttpUtils.sHttpCache.setEnabled(HttpMethod.POST, false);
            
        	/* 读取内存中的缓存  */
            LocalCache.init(context);
    		ConfigCache.init(context);
    		ServerLoginStore.init(context);

    		/* 获取设备信息 */
    		deviceInfo = DeviceInfo.getInstance(context);
    		/* 获取存储在硬盘的缓存用户数据 */
    		userStore = new UserStore(context);
            
            initDialog(context);
            buildLayout(context);
            
            loginDialog.setContentView(rootFrame);
            
            rootFrame.setOnClickListener(new RootClickListener(this));

            errorMessage = I18n.translate("登录失败，请重新登录");
        }
	
	private void saveLoginCountIfNeeded() {
	}

	/**
	 * Back presses go to keyListener and may cancel the dialog, but touches outside it do not;
	 * window animations are turned off.
	 */
	private void initDialog(Context context) {
		loginDialog = DialogFactory.create(context);
		loginDialog.setOnKeyListener(keyListener);
		loginDialog.setCancelable(true);
		loginDialog.setCanceledOnTouchOutside(false);
		loginDialog.setOnDismissListener(new DialogDismissListener(this));
		loginDialog.getWindow().setWindowAnimations(0);
	}
	
	/**
	 * Orientation is decided by comparing screen width with height, which picks the landscape or
	 * portrait LayoutSize for the content box.
	 */
	private void buildLayout(Context context) {
		rootFrame = new FrameLayout(context);
		FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		rootFrame.setBackgroundColor(Color.TRANSPARENT);
		rootFrame.setLayoutParams(rootParams);
		
		contentFrame = new FrameLayout(context);
		FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		contentParams.gravity = Gravity.CENTER;
		if(UiUtil.screenWidth > UiUtil.screenHeight) {
			contentParams.width = UiUtil.scale(LayoutSize.landscapeWidth);
			contentParams.height = UiUtil.scale(LayoutSize.landscapeHeight);
		}
		else {
			contentParams.width = UiUtil.scale(LayoutSize.portraitWidth);
			contentParams.height = UiUtil.scale(LayoutSize.portraitHeight);
		}
		contentFrame.setLayoutParams(contentParams);
		ensureTopLine();
		
		overlayFrame = new FrameLayout(context);
		overlayFrame.setLayoutParams(new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		pageContainer = new FrameLayout(context);
		pageContainer.setLayoutParams(new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// Add order sets drawing order: overlayFrame, added last, draws above the pages.
		contentFrame.addView(pageContainer);
		contentFrame.addView(overlayFrame);
		
		FrameLayout centerFrame = new FrameLayout(context);
		FrameLayout.LayoutParams centerParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		centerParams.gravity = Gravity.CENTER;
		// centerFrame always takes the larger screen side as its width: a 1080x1920 portrait
		// screen gives a 1920 by 1080 frame.
		if(UiUtil.screenWidth > UiUtil.screenHeight) {
			centerParams.width = UiUtil.screenWidth;
			centerParams.height = UiUtil.screenHeight;
		}
		else {
			centerParams.width = UiUtil.screenHeight;
			centerParams.height = UiUtil.screenWidth;
		}
		centerFrame.setLayoutParams(centerParams);
		centerFrame.addView(contentFrame);
		rootFrame.addView(centerFrame);
		
		loadingView = new LoadingView(context);
		overlayFrame.addView(loadingView.getView());
		tempUserView = new TempUserView(context);
		overlayFrame.addView(tempUserView.getView());
		pageContainer.removeAllViews();
		// The overlay starts hidden until showLoadingMessage makes it visible.
		overlayFrame.setVisibility(View.GONE);
	}

	/**
	 * Each step is skipped while its view is still null, so a call before buildLayout does
	 * nothing.
	 */
	public void showLoadingMessage(String msg) {
		if(loadingView != null) {
			loadingView.show(msg);
		}
		if(overlayFrame != null) {
			overlayFrame.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Reverses showLoadingMessage; null views are skipped.
	 */
	final void hideOverlay() {
		if(overlayFrame != null) {
			overlayFrame.setVisibility(View.GONE);
		}
		if(loadingView != null) {
			loadingView.hide();
		}
	}
	
	final boolean isOverlayShown() {
		return overlayFrame != null
				&& overlayFrame.getVisibility() == View.VISIBLE;
	}

	private void clearContainer() {
		if(pageContainer != null) {
			pageContainer.removeAllViews();
		}
	}
	
	/**
	 * Also stops the auto-login page so it stops running once its view is removed.
	 */
	final void clearPages() {
		pagesCleared = true;
		if(autoLoginPage != null) {
			autoLoginPage.stop();
		}
		if(pageContainer != null) {
			pageContainer.removeAllViews();
		}
	}
	
	/**
	 * Same as goBack with animation on.
	 */
	final boolean goBackToPrevious() {
		return goBack(true);
	}
	
	/**
	 * The toast is shown only when StringUtils.isNotEmpty accepts the message.
	 */
	void showToastIfValid(String msg) {
		if(StringUtils.isNotEmpty(msg) == true) {
			DialogUtils.showToast(context, msg);
		}
	}
	
	/**
	 * Uses the field's window token, so the field must be attached to a window for the keyboard to
	 * close.
	 */
	private void hideKeyboard(EditText editText) {
		((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}
	
	/**
	 * Drops the views and the listed pages so the next initLoginViews and show calls build fresh
	 * ones, and empties the cached user list.
	 */
	final void resetState() {
		if(pageContainer != null) {
			pageContainer.removeAllViews();
		}
		contentFrame = null;
        rootFrame = null;
        overlayFrame = null;
        pageContainer = null;
    	currentPage = null;
    	loginPage = null;
    	regNamePage = null;
    	switchAccountPage = null;
    	bindPage = null;
    	autoLoginPage  = null;
    	registerPage  = null;
    	bindAccountPage = null;

    	loadingView = null;
    	tempUserView = null;
    	topLine = null;
    	dialogListener = null;
    	resetTime = 0L;
    	
		userList = null;
		userListLoaded = false;
	}

	/**
	 * The list flag is cleared even when nobody is logged in; the stored slots and saved entry are
	 * removed only for a valid current user.
	 */
	public void clearLoginState() {
    	userListLoaded = false;
		if(isLoggedIn())	{
			if(userStore != null) {
				userStore.setUser(null, UserStore.PRIMARY_SLOT);
				userStore.setUser(null, UserStore.SECONDARY_SLOT);
				userStore.removeUser(currentUser);
			}
			currentUser = null;
		}
	}
	
	/**
	 * Requires both a user object and User.isValid to be true.
	 */
	public boolean isLoggedIn() {
		return currentUser != null && currentUser.isValid();
	}
	
	/**
	 * The username becomes the dialog title and the negative button reads as a retry.
	 */
	final void showPasswordHint(String username) {
		PlatformLogger.log(context, "pwd_06", "pwd_open_hint", "");
		showPasswordErrorDialog(username, I18n.translate("再試一次"));
	}
	
	/**
	 * Type 4 registers. Type 7 binds and keeps an empty path, so the request goes to baseUrl
	 * itself. Type 8 registers a temp user. Any other type logs in. The request is a POST carrying
	 * user_pwd in its body.
	 */
	void doLogin(LoginRequest requestInfo) {
		// Cleared so that a result from this request never opens the switch-account page in
		// onLoginResult.
		autoLoginFlag = false;
		RequestParams params = new RequestParams();
		deviceInfo.fillParams(params);
		
		params.addQueryStringParameter("redirect_uri", ServerConfig.redirectUri);
		String path = "";
		String action;
		if(requestInfo.type == 4) {
			action = "reg";
			path = "user/entry/register";
		}
		else if(requestInfo.type == 7) {
			//绑定账号时，_a值请求传login
			action = "login";
			params.addQueryStringParameter("game_user", ""+requestInfo.gameUser);
			params.addQueryStringParameter("need_bind", ""+requestInfo.needBind);
			params.addQueryStringParameter("game_bind_suid", ""+requestInfo.gameBindSuid);
		}
		else if(requestInfo.type == 8) {
			action = "reg";
			path = "user/entry/register";
			params.addQueryStringParameter("tmp_user_name", ""+requestInfo.gameUser);
		}
		else {
			action = "login";
			path = "user/entry/login";
		}
		params.addQueryStringParameter("_a", action);
		params.addQueryStringParameter("user_name", requestInfo.userName);
		params.addBodyParameter("user_pwd", requestInfo.password);
		// Captcha values are sent only when present; a null id or answer leaves that parameter
		// out.
		if(requestInfo.captchaId != null) {
			params.addQueryStringParameter("captchaId", requestInfo.captchaId);
		}
		if(requestInfo.captcha != null) {
			params.addQueryStringParameter("captcha", requestInfo.captcha);
		}		
		// Carries the spec_lang cookie from getLanguageParam, which is empty when no language is
		// stored.
		params.addHeader("Cookie", getLanguageParam());
        String url = ServerConfig.baseUrl + path;
        // The callback gets a copy, so later changes to the caller's request object do not affect
        // it.
        LoginRequest requestCopy = new LoginRequest(this, requestInfo);
        HttpUtils httpClient = new HttpUtils();
        httpClient.configCurrentHttpCacheExpiry(100L);
        httpClient.send(HttpMethod.POST, url, params, new LoginRequestCallback(this, requestCopy));
	}
	
	/**
	 * Accepts 6 to 32 characters inclusive: 5 fails, 6 and 32 pass, 33 fails; pwd must not be
	 * null.
	 */
	boolean isValidPassword(String pwd) {
		return (pwd.length() >= 6) && (pwd.length() <= 32);
	}
	
	/**
	 * Null, blank and whitespace-only names are ignored; matching against both slots is
	 * case-insensitive, and the name is also removed from the saved list.
	 */
	void removeUser(String username)  {
		if(username == null || username.trim().length() == 0 || userStore == null) {
			return;
		}
		User primaryUser = userStore.getUser(UserStore.PRIMARY_SLOT);
		if(primaryUser != null && username.equalsIgnoreCase(primaryUser.userName)) {
			userStore.setUser(null, UserStore.PRIMARY_SLOT);
		}
		User secondaryUser = userStore.getUser(UserStore.SECONDARY_SLOT);
		if(secondaryUser != null && username.equalsIgnoreCase(secondaryUser.userName)) {
			userStore.setUser(null, UserStore.SECONDARY_SLOT);
		}
		userStore.removeUserByName(username);
	}

	/**
	 * Type 7 binds the current temp user to the Google account by sending its name and token with
	 * bind_tmp_user=yes; other types sign in. The callback request carries only the type.
	 */
	public void loginGoogle(int type,String idToken){
		showLoadingMessage(I18n.translate("登录中..."));
		RequestParams params = new RequestParams();
		deviceInfo.fillParams(params);
		
		params.addQueryStringParameter("redirect_uri", ServerConfig.redirectUri);
		params.addQueryStringParameter("id_token", idToken);
		
		if(type==7){
			params.addQueryStringParameter("tmp_user_name", getCurrentUser().userName);
			params.addQueryStringParameter("oauth_token", LoginManager.getInstance().getCurrentUser().oauthToken);
			params.addQueryStringParameter("bind_tmp_user", "yes");
		}
		
		String url = ServerConfig.baseUrl + "user/google/login_with_token";

        HttpUtils httpClient = new HttpUtils();
        LoginRequest requestInfo = new LoginRequest(this);
        requestInfo.type = type;
        httpClient.configCurrentHttpCacheExpiry(100L);
        httpClient.send(HttpMethod.GET, url, params, new LoginRequestCallback(this, requestInfo));
	}
	
	/**
	 * Same flow as loginGoogle but sends the Facebook access token to the Facebook token endpoint.
	 */
	public void loginFacebook(int type,String accessToken){
		showLoadingMessage(I18n.translate("登录中..."));
		RequestParams params = new RequestParams();
		deviceInfo.fillParams(params);
		
		params.addQueryStringParameter("redirect_uri", ServerConfig.redirectUri);
		params.addQueryStringParameter("fb_access_token", accessToken);
		
		if(type==7){
			params.addQueryStringParameter("tmp_user_name", getCurrentUser().userName);
			params.addQueryStringParameter("oauth_token", LoginManager.getInstance().getCurrentUser().oauthToken);
			params.addQueryStringParameter("bind_tmp_user", "yes");
		}
		
		String url = ServerConfig.baseUrl + "user/fb/login_with_token";

        HttpUtils httpClient = new HttpUtils();
        LoginRequest requestInfo = new LoginRequest(this);
        requestInfo.type = type;
        httpClient.configCurrentHttpCacheExpiry(100L);
        httpClient.send(HttpMethod.GET, url, params, new LoginRequestCallback(this, requestInfo));
	}
	
	/**
	 * With showPages the dialog shows the auto-login page titled for a temp or regular account;
	 * without it only the loading overlay appears. The callback is told showPages and showError so
	 * it can report failures the same way.
	 */
	public void autoLogin(User user,boolean showPages, boolean showError) {   
		if(showPages == true) {
			clearBackground();
			String title = user.isTemp() ? I18n.translate("游客帐号 ") : I18n.translate("4399账号");
			showLoginDialog();
			showAutoLoginPage(title, user.userName);
		}
        else {
            showLoadingMessage(I18n.translate("登录中..."));
        }
        autoLoginFlag = true;
		String url = ServerConfig.baseUrl + "service/user/auto_login";
		
        RequestParams params = new RequestParams();
        deviceInfo.fillParams(params);
        params.addQueryStringParameter("autoStr", user.autoStr);
        HttpUtils httpClient = new HttpUtils();
        httpClient.configCurrentHttpCacheExpiry(100L);
        params.addHeader("Cookie", getLanguageParam());
        httpClient.send(HttpMethod.GET, url, params, new AutoLoginCallback(this, showPages, user, showError));
	}
	
	/**
	 * The cached user is cleared only while the network is up, so an offline failure keeps it for
	 * the next attempt. In every case the username field of an existing login page is emptied
	 * afterwards.
	 */
	void handleLoginError(User user, boolean showError
			, boolean showDialog, String message) {
		Log.i("sdk log", "msg:"+message);
		if(NetworkUtils.isNetworkAvailable(context)) {
    		clearCachedUser(user);
    	}
        // showError shows a toast and then the failure dialog or the account login page; without
        // it, a hidden dialog is reopened on that page and a visible one has its login page reset
        // in place.
        if(showError == true) {
            DialogUtils.showToast(context, message);
            if(showDialog) {
            	LoginFailDialog.getInstance().show(context, dialogListener);
            }
            else {
            	showAccountLogin();
            }
        }
        else {
        	if(loginDialog != null){
	        	if(loginDialog.isShowing()==false)
	        	{
	        		Log.i("sdk log", "isShowing:"+"false");
	        		showLoginDialog();
		    		showAccountLogin();
	        	}else{
	        		DialogUtils.showToast(context, message);
	        		Log.i("sdk log", "isShowing:"+"true");
	        		if(loginPage!=null)
	        		{
	        			loginPage.setPageType(LoginPage.TYPE_LOGIN);
	    		        loginPage.reset();
	    				loginPage.showAccountInput(true);
	        		}else
	        		{
	        			showLoginDialog();
		    		    showAccountLogin();
	        		}
	        	}
        	}
        }
        
        if(loginPage != null) {
	        loginPage.usernameInput.editText.setText("");
	        loginPage.updateViews();
        }
	}
	
	/**
	 * @return true if the login result was handled, false if there was nothing to handle.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	boolean onLoginResult(final int type, JSONObject data, Bundle bundle) {
		// Returns false only when both inputs are null; the incoming bundle is otherwise replaced
		// below.
		if(data == null && bundle == null) {
			return false;
		}
		
		User user = User.fromJson(data);
		// Type 2 puts the user in the primary slot and empties the secondary; every other type
		// does the reverse. Both save the user to the list.
		if(type == 2) {
			// 替换当前账号
			userStore.setUser(null, UserStore.SECONDARY_SLOT);
			userStore.setUser(user, UserStore.PRIMARY_SLOT);
			userStore.saveUser(user);
		}
		else {
			userStore.setUser(null, UserStore.PRIMARY_SLOT);
			userStore.setUser(user, UserStore.SECONDARY_SLOT);
			userStore.saveUser(user);
			Log.i("sdk log", "saveLoginEver");
		}
		currentUser = user;
		
		// Only bind (7) and temp-register (8) results record the username in SessionStore.
		if(type == 7 || type == 8) {
			// 设置会话缓存
			(new SessionStore(context)).save(user.userName);
		}
		
		/* 上报 */
		if("0".equals(user.hasNew)) {
			TrackingHelper.getInstance().trackLogin(context);
			WelvarenMedia.getInstance().facebookTrackLogin(context);
		}
		else {
			TrackingHelper.getInstance().trackRegister(context);
			WelvarenMedia.getInstance().facebookTrackRegister(context);
		}

		bundle = buildLoginBundle(user);
		bundle.putString("common", buildLoginParameters(currentUser, deviceInfo));
		loginCallback = new PendingLoginCallback(this, bundle);
		
		// Region "8" always completes at once. Otherwise a returning user whose result came from
		// auto-login is shown the switch-account page, while the bundle waits in loginCallback;
		// every other case completes at once and closes the dialog.
		if("8".equals(DeviceInfo.getInstance(context).region)) {
			if(dialogListener != null && bundle != null) {
    			dialogListener.onComplete(bundle);
    		}
			dismissLoginDialog();
		}
		else if(isLoginEver(context)) {
			if(autoLoginFlag == true) {
				if(user.isTemp()) {
					showSwitchAccountPage(2);
				}
				else {
					showSwitchAccountPage(1);
				}
				autoLoginFlag = false;
			}
			else {
				if(dialogListener != null && bundle != null) {
	    			dialogListener.onComplete(bundle);
	    		}
				dismissLoginDialog();
			}
		}
		else {
			if(dialogListener != null && bundle != null) {
    			dialogListener.onComplete(bundle);
    		}
			dismissLoginDialog();
		}
		// Saved after the branch above, so the very first login on a device always completes
		// directly.
		saveLoginEver(context, true);
		//regPushToken, only when the firebase library is present
		if("6".equals(WelvarenSDK.mRegion)){
			try {
				Class.forName("com.google.firebase.iid.FirebaseInstanceId");
				PushManager.getInstance().register(context, user.suid);
			} catch (ClassNotFoundException e) {
				Log.i("sdk log", e.toString());
			}
		}

		if(context != null){
            // Resets the assistant_logout flag in the shared "login_type" preferences, opened in
            // multi-process mode.
            SharedPreferences.Editor editor = context.getSharedPreferences("login_type", Context.MODE_MULTI_PROCESS).edit();  
            editor.putBoolean("assistant_logout", false);
            editor.commit();
		}
				
		// Each region value starts its own payment-config polling; other regions start none.
		if("5".equals(DeviceInfo.getInstance(context).region)) {
			PayConfig.getInstance().startPolling(context);
		}else if("6".equals(DeviceInfo.getInstance(context).region)){
			TopUpConfig.getInstance().startPolling(context);
	    }
		else if("8".equals(DeviceInfo.getInstance(context).region)) {
			AssistantPayConfig.getInstance().startPolling(context);
		}
		
		WelvarenSDK.getInstance().updateUserInfoToAssistant();
		Log.i("sdk log", "updateUserInfoToAssistant");
		return true;
	}
	
	/**
	 * serverLastLogin is "0" when no stored record matches the user's suid and the SDK client id.
	 */
	private Bundle buildLoginBundle(User user) {
		Bundle bundle = new Bundle();
		bundle.putString("suid", user.suid);
		bundle.putString("username", user.userName);
		bundle.putString("timestamp", user.timestamp);
		bundle.putString("signStr", user.signStr);
		bundle.putString("suidSignStr", user.suidSignStr);
        bundle.putString("targetServerId", user.targetServerId);
        bundle.putString("isNewGameUser", user.isNewGameUser);
        //服务器最近一次登录时间
        ServerLoginRecord lastLogin = ServerLoginStore.findRecord(ServerLoginStore.getRecords(),
				user.suid, WelvarenSDK.mClientId);
        bundle.putString("serverLastLogin", lastLogin != null ? lastLogin.lastLoginTime
				: "0");
		return bundle;
	}
	
	/**
	 * Clear the cached logged in user and its data.
	 * @param user
	 */
	private void clearCachedUser(User user) {
		userListLoaded = false;
		if(user != null && userStore != null) {
			User cachedUser = userStore.getUser(UserStore.PRIMARY_SLOT);
			if(cachedUser != null && user.suid != null && user.suid.equalsIgnoreCase(cachedUser.suid)) {
				userStore.setUser(null, UserStore.PRIMARY_SLOT);
			}
			cachedUser = userStore.getUser(UserStore.SECONDARY_SLOT);
			if(cachedUser != null && user.suid != null && user.suid.equalsIgnoreCase(cachedUser.suid)) {
				userStore.setUser(null, UserStore.SECONDARY_SLOT);
			}
			userStore.removeUser(user);
		}
	}
	
	/**
	 * Ignored while a swap is animating. Otherwise the target remembers the origin page, so goBack
	 * can return to it; a page shown again over itself is only made visible.
	 */
	void switchPage(BasePage targetPage) {
		if(animating == true) {
			return;
		}
		// Restores the content background before any swap.
		ensureTopLine();
		BasePage originPage = currentPage;
		// Reshowing the current page passes a null out view, so its view is only added if absent
		// and made visible, and its back link is left unchanged.
		swapPage(originPage == null || originPage == targetPage ? null : originPage.getView()
				, targetPage == null ? null : targetPage.getView(), false);
		if(targetPage != null && targetPage != originPage) {
			targetPage.setPreviousPage(originPage);
		}
		currentPage = targetPage;
	}
	
	/**
	 * Always requests animation; only goBack can ask for an instant swap.
	 */
	private void swapPage(View outView, View inView, boolean reverse) {
		swapPageAnimated(outView, inView, reverse, true);
	}
	
	/**
	 * The line view is created once and kept hidden; whenever it is not visible, the white 2 dp
	 * rounded drawable is used as the content background.
	 */
	private void ensureTopLine() {
		if(topLine == null) {
        	int width = UiUtil.dipToPx(2);
        	GradientDrawable back = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM
        			, new int[]{Color.WHITE, Color.WHITE});
        	back.setCornerRadius(width);
        	topLineBackground = back;
			TopLineView line = new TopLineView(context);
			line.setLineWidth(width);
			line.setLineColor(BasePage.ORANGE);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// With a 2 dp line width of 4 px and a scale of 1, the height is 4 / 3 = 1 px after
			// integer division.
			params.height = UiUtil.scale(width) / 3;
			params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
			line.setLayoutParams(params);
            if(contentFrame != null) {
            }
            topLine = line;
            topLine.setVisibility(View.GONE);
		}
		if(topLine.getVisibility() != View.VISIBLE && contentFrame != null) {
        	contentFrame.setBackgroundDrawable(topLineBackground);
        }
	}
	
	private void clearBackground() {
		contentFrame.setBackgroundDrawable(null);
	}
	
	/**
	 * With only one view, it is added if absent and shown without animation; with both, they slide
	 * horizontally by their own widths over 250 ms.
	 */
	private void swapPageAnimated(View outView, View inView, boolean reverse, boolean animated) {
		if(outView == null && inView == null) {
			return;
		}
		else if(inView != null && outView == null) {
			if(isChildShown(inView) == false && pageContainer != null) {
				pageContainer.addView(inView);
			}
			inView.setVisibility(View.VISIBLE);
			return;
		}
		else if(inView == null && outView != null) {
			if(isChildShown(outView) == false && pageContainer != null) {
				pageContainer.addView(outView);
			}
			outView.setVisibility(View.VISIBLE);
			return;
		}
		animating = true;
		// Forward: the out view moves 0 to -1 (leftwards) while the in view moves 1 to 0; reverse
		// mirrors this, so the out view leaves rightwards.
		int[] array = new int[] { 0, -1, 1, 0 };
		if(reverse == true) {
			array = new int[] { 0, 1, -1, 0 };
		}
		TranslateAnimation anim1 = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, array[0]
				, Animation.RELATIVE_TO_SELF, array[1]
				, Animation.RELATIVE_TO_SELF, 0f
				, Animation.RELATIVE_TO_SELF, 0f);
        TranslateAnimation anim2 = new TranslateAnimation(
        		Animation.RELATIVE_TO_SELF, array[2]
        		, Animation.RELATIVE_TO_SELF, array[3],
        		Animation.RELATIVE_TO_SELF, 0f,
        		Animation.RELATIVE_TO_SELF, 0f);

        anim1.setDuration(250);
        anim1.setRepeatCount(0);
        anim1.setInterpolator(new LinearInterpolator());
        anim2.setDuration(250);
        anim2.setRepeatCount(0);
        anim2.setInterpolator(new LinearInterpolator());
        // The end of the outgoing animation goes to SwapAnimationListener with both views.
        anim1.setAnimationListener(new SwapAnimationListener(this, outView, inView));
        if(isChildShown(outView) == false) {
        	pageContainer.addView(outView);
        }
        if(isChildShown(inView) == false) {
        	pageContainer.addView(inView);
        }
        outView.clearAnimation();
        inView.clearAnimation();
        if(animated == true) {
	        outView.startAnimation(anim1);
	        inView.startAnimation(anim2);
        }
        else {
        	// Without animation nothing will clear the flag later, so it is cleared here and the
        	// out view is hidden at once.
        	animating = false;
        }
        outView.setVisibility(animated ? View.VISIBLE : View.GONE);
        inView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Compares by identity against direct children only; returns false when there is no container.
	 */
	private boolean isChildShown(View view) {
		boolean shown = false;
		if(pageContainer != null) {
			for(int i = 0; i < pageContainer.getChildCount(); ++i) {
				if(view == pageContainer.getChildAt(i)) {
					shown = true;
					break;
				}
			}
		}
		return shown;
	}
	
	/**
	 * The keyboard is hidden even while animating, and then true is returned so the back press
	 * counts as handled.
	 */
	private boolean goBack(boolean animated) {
		updateCurrentPage();
		if(animating == true) {
			return true;
		}
		// When there is no previous page, only the out view is passed, so it stays visible;
		// currentPage becomes null and false is returned.
		BasePage pendingPage = currentPage == null ? null : currentPage.getPreviousPage();
		BasePage originPage = currentPage;
		swapPageAnimated(originPage == null ? null : originPage.getView()
				, pendingPage == null ? null : pendingPage.getView(), true, animated);
		currentPage = pendingPage;
		return pendingPage != null;
	}
	
    /**
     * Replaces all children directly instead of going through switchPage, so currentPage and the
     * back links are not updated.
     */
    private void showAutoLoginPage(String title, String username) {
		if(autoLoginPage == null) {
			autoLoginPage = new AutoLoginPage(context);
			autoLoginPage.switchButton.setOnClickListener(new AutoLoginSwitchClickListener(this));
		}
		autoLoginPage.show(title, username);
		pageContainer.removeAllViews();
        pageContainer.addView(autoLoginPage.getView());
        pagesCleared = false;
	}

	/**
	 * The dialog cannot be cancelled; the positive button leads to password recovery and the
	 * negative one to a retry.
	 */
	private void showPasswordErrorDialog(String title, String btnName) {
    	AlertDialog.Builder builder = new AlertDialog.Builder(context);
    	String message = I18n.translate("帳號或密碼輸入錯誤");
    	builder.setTitle(title);
    	builder.setMessage(message);
        builder.setPositiveButton(I18n.translate("找回密碼"), new FindPasswordClickListener(this));
        builder.setNegativeButton(btnName, new RetryClickListener(this));
        builder.setCancelable(false);
        builder.show();
	}
	
	// 2003: account already bound to facebook, 2004: already bound to google
	void showThirdPartyConflict ( int errCode, String msg) {
		String message;
		if(errCode==2003){
			message = I18n.translate("您已经绑定facebook账号,是否使用facebook账号登录？");
		}else if(errCode==2004){
			message = I18n.translate("您已经绑定google账号,是否使用google账号登录？");
		}else{
			// Any code other than 2003 or 2004 only shows msg as a toast.
			DialogUtils.showToast(context, msg);
			return;
		}
		
    	AlertDialog.Builder builder = new AlertDialog.Builder(context);
    	builder.setTitle(I18n.translate("帮助"))
		.setMessage(message);

		builder.setPositiveButton(I18n.translate("Yes"), new ThirdPartyConfirmListener(this, errCode))
				.setNegativeButton(I18n.translate("No"), new ThirdPartyCancelListener(this)).show();
	}
	
	/**
	 * The provider is chosen by a substring of the username; a name containing neither leaves this
	 * a no-op. context must be an Activity for the cast.
	 */
	private void loginWithThirdParty(User currentUser) {
		if(currentUser.userName.contains("facebook")){
			facebookRequestCode = 5;
			//再次点击第三方登录时重新登录
			WelvarenSDK.getInstance().facebookLogout();
			WelvarenSDK.getInstance().facebookSignIn((Activity)context, facebookRequestCode);
		}else if(currentUser.userName.contains("google")){
			googleRequestCode = 6;
			WelvarenSDK.getInstance().googleSignOut();
			WelvarenSDK.getInstance().googleSignInAccount((Activity) context);
		}
	}

	/**
	 * The page is shown after 100 ms through ShowPageTask; null pages are ignored and
	 * pageContainer must exist.
	 */
	private void postPage(BasePage page) {
		if(page != null) {
			pageContainer.postDelayed(new ShowPageTask(this, page), 100L);
		}
	}

	public void requestPasswordReset(String email) {
		// Stored before the request so the mail-sent page can name the address.
		resetEmail = email;
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("email", email);
		params.addQueryStringParameter("is_ajax", "yes");
        params.addQueryStringParameter("sdkVersion", WelvarenSDK.SDK_VERSION);
        
        String url = ServerConfig.baseUrl + "user/password/get_back_by_mail_result";
        new HttpUtils().send(HttpMethod.GET, url, params, new PasswordResetCallback(this));
	}

	/**
	 * Hides the loading overlay and shows the dialog before switching, so the page is visible even
	 * when opened from a callback.
	 */
	public void showRegNamePage() {
		hideOverlay();
		showLoginDialog();
		pageType = LoginPage.TYPE_NAME_REGISTER;
		PlatformLogger.log(context, "reg_28", "reg_show_name_reg", "");
        if(regNamePage == null) {
        	regNamePage = new LoginPage(context);
        	regNamePage.setClickListener(clickListener);
        	regNamePage.setPageListener(pageListener);
        	regNamePage.setPageType(LoginPage.TYPE_NAME_REGISTER);
        	regNamePage.bottomView.setVisibility(View.GONE);
        }
        switchPage(regNamePage);
	}
	
	final void showLoginDialog() {
		if(loginDialog != null) {
			loginDialog.show();
		}
	}

	/**
	 * Never returns null; with nobody logged in a new empty User is made on each call, so changes
	 * to it are not kept.
	 */
	public User getCurrentUser() {
		return currentUser == null ? new User() : currentUser;
	}
	
	/**
	 * LogoutHelper is initialised with the activity before logging out.
	 */
	public void logout(Activity activity, WelvarenLogoutListener listener) {
		LogoutHelper.init(activity);
		LogoutHelper.logout(activity, listener);
	}
	
	public void login(Context context, WelvarenDialogListener listener) {
		// For example, after a start at t=0 with the dialog present, a call at 1000 ms only logs
		// and one at 2500 ms proceeds; with no dialog every call proceeds.
		if(loginDialog != null && (System.currentTimeMillis() - lastShowTime < 2000L)) {
			Log.i("sdk", "请不要频繁调用登录接口");
		}
		else {
			Log.i("sdk log", "调用登录接口");
			startLogin(context, listener);
		}
	}
	
	public void startLogin(Context context, WelvarenDialogListener listener) {
		CallTracker.record(WelvarenSDK.TAG_LOGIN);
		lastShowTime = System.currentTimeMillis();
        loginMode = 1;
        
        // The count is raised before any other setup, even if the login is later abandoned.
        saveLoginCount(context, getLoginCount(context) + 1);
        
        dismissLoginDialog();
        // resetState clears dialogListener, so the listener is assigned only afterwards.
        resetState();
        dialogListener = listener;
        initLoginViews(context);
        
        startLoginFlow();
	}

	/**
	 * Unlike startLogin this does not call resetState, so pages built earlier are reused.
	 */
	public void startRegister(Context context, WelvarenDialogListener listener) {
		loginMode = 3;
        
        dismissLoginDialog();
        dialogListener = listener;
        initLoginViews(context);
        
        showLoginDialog();
        
        showBindPage();
	}
	
	public void startSwitchAccount(Context context
			, WelvarenDialogListener listener) {
		loginMode = 2;
        
        dismissLoginDialog();
        dialogListener = listener;
        initLoginViews(context);
        
        showLoginDialog();
        Log.i("sdk log", "调用切换接口");
        // Temp users get page type 2, users with a non-empty suid type 1, and anyone else the
        // plain login page.
        if (getCurrentUser().isTemp()) {
			showSwitchAccountPage(2);
		} else if (getCurrentUser().suid != null
				&& !"".equals(getCurrentUser().suid)) {
			showSwitchAccountPage(1);
		} else {
			showLoginPage();
		}
	}
	
	/**
	 * Only a temp user is taken to the switch-account page as type 8 with its switch button
	 * hidden; anyone else gets a toast.
	 */
	public void bindTempAccount(Context context, WelvarenDialogListener listener) {
		if(getCurrentUser().isTemp()) {
			loginMode = 3;
			dismissLoginDialog();
			resetState();
			dialogListener = listener;
			initLoginViews(context);
			showLoginDialog();
			if(switchAccountPage == null) {
				switchAccountPage = new SwitchAccountPage(LoginManager.context);
				switchAccountPage.setListener(switchAccountListener);
			}
			switchAccountPage.userName = getCurrentUser().userName;
			switchAccountPage.switchButton.setVisibility(View.GONE);
			switchAccountPage.setPageType(8);
			switchPage(switchAccountPage);
		}
		else {
			showToastIfValid(I18n.translate("该账号非临时账号，无需绑定！"));
		}
	}
	
	/**
	 * Stored language "5" maps to spec_lang=th and "6" to spec_lang=en; any other value, or no
	 * context, yields an empty cookie.
	 */
	public String getLanguageParam() {
		String param = "";
		if(context != null) {
			String language = context.getSharedPreferences("language", Context.MODE_PRIVATE).getString("language", "");
			if("5".equals(language)) {
				param = "spec_lang=th";
			}
			else if("6".equals(language)) {
				param = "spec_lang=en";
			}
		}
		return param;
	}

	/**
	 * A slot user with an autoStr auto-logs in with pages shown. With no slot user, the last saved
	 * user decides: a Facebook or Google name signs in again with that provider, a usable autoStr
	 * auto-logs in silently, and otherwise the account login page shows. No saved users, or a slot
	 * user without an autoStr, lead to a temp-user login.
	 */
	private void startLoginFlow() {
        boolean firstLoginFlag = true;
		checkStoragePermission();
        User user = userStore.getUser(UserStore.PRIMARY_SLOT);
        if(user == null) {
        	user = userStore.getUser(UserStore.SECONDARY_SLOT);
        }
        User thirdUser;
        boolean needTempLogin;
        if(user == null) {
	        User[] savedUsers = userStore.getSavedUsers();
	        if(savedUsers != null && savedUsers.length > 0) {
	        	thirdUser = savedUsers[savedUsers.length - 1];
	        	if(thirdUser != null && (thirdUser.userName.contains("facebook") || thirdUser.userName.contains("google"))){
	        		// last account was a third-party one: sign in with it again
	        		user = null;
	        		needTempLogin = false;
	        	}else if(thirdUser != null && StringUtils.isNotEmpty(thirdUser.autoStr) && !"0".equals(thirdUser.autoStr)) {
	        		firstLoginFlag = false;
	        		user = thirdUser;
	        		thirdUser = null;
	        		needTempLogin = false;
				}else{
					thirdUser = null;
					user = null;
					needTempLogin = false;
				}
	        }else{
	        	thirdUser = null;
	        	user = null;
	    		needTempLogin = true;
	        }
        }
        else{
        	thirdUser = null;
    		needTempLogin = true;
        }
        
        if(user != null && StringUtils.isNotEmpty(user.autoStr)) {
 			autoLogin(user, firstLoginFlag, false);
        }
        else if(thirdUser != null){
        	showLoginDialog();
        	showAccountLogin();
        	loginWithThirdParty(thirdUser);
        }
        else if(needTempLogin){
        	startTempUserLogin();
        }
        else {
        	showLoginDialog();
        	showAccountLogin();
        }
	}

	/**
	 * Android 6.0检查SDCard权限，如没有权限则只取内存中的缓存用户数据，有则取SDCard中的缓存用户数据。
	 */
	private void checkStoragePermission() {
        // Below API 23, or when the app targets below 23, the memory cache is always used.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && NetUtils.getTargetSdkVersion(context) >= Build.VERSION_CODES.M) {
        	if(ActivityCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
            	// With permission granted, the SD card copy is read only when the flag is false,
            	// meaning the permission was missing at the previous check; the flag is then set
            	// true so later runs read from memory.
            	if(context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
            			.getBoolean(sdcardPermissionKey, true)) {
                	userStore.loadFromMemory();
            	}
            	else {
            		userStore.loadFromSdcard();
                	context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putBoolean(sdcardPermissionKey, true).commit();
            	}
        	}
        	else {
        		context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putBoolean(sdcardPermissionKey, false).commit();
            	userStore.loadFromMemory();
        	}
        }
        else {
        	userStore.loadFromMemory();
        }
	}

}
