/*
 * Entry points the game calls, most of which delegate to SDK singletons. init copies the activity,
 * client key, region and the server root from manifest meta-data into WelvarenSDK, ServerConfig
 * and DeviceInfo, and the later calls read those values. Login and account switch go through
 * LoginManager with the game's listener wrapped by track, which records it for the float bar and,
 * on completion, fires the one-shot plugin listener. Payment picks its dialog by region.
 * Permission requests pair fresh request codes with listeners until onRequestPermissionsResult.
 * Version and network checks and Facebook share and login each drive their own callbacks.
 * Lifecycle calls go to WelvarenMedia.
 */
package com.welvaren.net;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseArray;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.welvaren.facebook.FBLoginCallback;
import com.welvaren.facebook.FBShareCallback;
import com.welvaren.facebook.FBShareDoc;
import com.welvaren.sdk.I18n;
import com.welvaren.sdk.Logger;
import com.welvaren.sdk.NetUtils;
import com.welvaren.sdk.PlatformLogger;
import com.welvaren.sdk.ServerConfig;
import com.welvaren.sdk.WelvarenMedia;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.data.DeviceInfo;
import com.welvaren.sdk.base.data.ServerLoginStore;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.push.PushManager;
import com.welvaren.sdk.base.ui.UiUtil;
import com.welvaren.sdk.pay.dialog.PaymentDialog;
import com.welvaren.sdk.pay.product.PayController;
import com.welvaren.xutils.HttpUtils;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.callback.RequestCallBack;
import com.welvaren.xutils.http.client.HttpMethod;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;

/**
 * The game's entry to the Welvaren SDK (singleton). init must run first, from the game's activity.
 */
public class Welvaren {
	/**
	 * Created lazily by getInstance; Plugin reads gameListener through this same instance.
	 */
	private static Welvaren instance;

	/**
	 * Set by init and read by setServerId and notifyPlugin; while it is null, notifyPlugin never
	 * fires.
	 */
	Activity activity;
	/**
	 * Passed to the payment dialogs in pay.
	 */
	String clientKey;
	/** The game's login listener (authorize / switchUser); the float bar's guest bind reports to it too. */
	WelvarenDialogListener gameListener;
	/**
	 * One-shot: notifyPlugin clears it before calling onSuccess, so each listener hears success at
	 * most once.
	 */
	private WelvarenPluginListener pluginListener;
	private final SparseArray<RequestPermissionListener> permissionListeners = new SparseArray<RequestPermissionListener>();
	/**
	 * Codes are handed out upward from 0x5700, so the first is 22272 and the second 22273; each is
	 * used only for one confirmed rationale dialog.
	 */
	private int nextPermissionRequest = 0x5700;

	public static Welvaren getInstance() {
		if (instance == null) {
			instance = new Welvaren();
		}
		return instance;
	}

	/** Region "6" opens the top-up dialog of pay.product, "5" the Thai recharge dialog. */
	public static void init(Activity activity, String clientId, String clientKey, String googlePublicKey, String region) {
		Welvaren welvaren = getInstance();
		welvaren.activity = activity;
		welvaren.clientKey = clientKey;
		// versionUpdate appends "setting/game/version_check" straight onto this value, so the
		// meta-data value needs a trailing slash.
		ServerConfig.baseUrl = NetUtils.getMetaData(activity, "welvaren.server_root");
		ServerConfig.redirectUri = ServerConfig.baseUrl;
		WelvarenSDK.mRegion = region;
		WelvarenSDK.mClientId = clientId;
		// The game activity is also kept as WelvarenSDK's context.
		WelvarenSDK.getInstance().context = activity;
		DeviceInfo deviceInfo = DeviceInfo.getInstance(activity);
		deviceInfo.region = region;
		deviceInfo.clientId = clientId;
		UiUtil.init(activity);
		I18n.init(activity);
		WelvarenMedia.getInstance().initMedia(activity);
	}

	/** Keeps a new FCM token and registers it for the logged-in account. */
	public static void onTokenRefresh(Context context, String token) {
		// The token is always stored, but it is registered only while a user is logged in.
		PushManager.getInstance().setToken(context, token);
		if (LoginManager.getInstance().isLoggedIn()) {
			PushManager.getInstance().register(context, LoginManager.getInstance().getCurrentUser().suid);
		}
	}

	public void setFBCallbackManager(CallbackManager callbackManager) {
		WelvarenSDK.getInstance().fbCallbackManager = callbackManager;
	}

	/** "5" Thai, "6" English: read by the login requests and I18n. */
	public void selectLanguage(Activity activity, String language) {
		// commit writes synchronously, unlike apply, so the new value is saved before I18n.init
		// runs again.
		activity.getSharedPreferences("language", Context.MODE_PRIVATE).edit().putString("language", language).commit();
		I18n.init(activity);
	}

	public void invokePlugin(Activity activity, int type, String command, boolean value) {
		// Only the "openDebugLog" command has an effect; type and any other command are ignored.
		if ("openDebugLog".equals(command)) {
			Logger.enabled = value;
		}
	}

	public void activityOpenLog(Activity activity) {
		PlatformLogger.log(activity, "game_01", "activity_open", "");
	}

	public void activityBeforeLoginLog(Activity activity) {
		PlatformLogger.log(activity, "game_02", "before_login", "");
	}

	public void loginServerLog(Activity activity, String serverId) {
		// Reads the current user's suid, so call it only after a login.
		ServerLoginStore.save(activity, LoginManager.getInstance().getCurrentUser().suid, WelvarenSDK.mClientId);
		PlatformLogger.log(activity, "game_03", "login_server", serverId);
	}

	public void createRoleLog(Activity activity, String roleName) {
		PlatformLogger.log(activity, "game_04", "create_role", roleName);
	}

	public void roleLevelLog(Activity activity, int level) {
		// The level is sent as text, so 12 becomes "12".
		PlatformLogger.log(activity, "game_05", "role_level", "" + level);
	}

	/** Times a GET of the url and reports the outcome as a network log. */
	public void checkNetWork(final Activity activity, final String url) {
		// Elapsed time runs until the callback runs on the main thread, so it includes queueing; a
		// reply after 230 ms gives detail "ok 230ms".
		final long start = System.currentTimeMillis();
		// GET replies can come from HttpUtils' cache, so repeating a check of the same url may
		// report success without reaching the network.
		new HttpUtils().send(HttpMethod.GET, url, new RequestParams(), new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				sendNetWorkLog(activity, url, "check", "ok " + (System.currentTimeMillis() - start) + "ms");
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				sendNetWorkLog(activity, url, "check", "failed " + msg);
			}
		});
	}

	public void sendNetWorkLog(Activity activity, String test, String type, String detail) {
		RequestParams params = new RequestParams();
		// test carries the checked url when called from checkNetWork; all three values are sent as
		// query parameters.
		params.addQueryStringParameter("test", test);
		params.addQueryStringParameter("type", type);
		params.addQueryStringParameter("detail", detail);
		PlatformLogger.send(activity, "log/network", params);
	}

	public void authorize(Activity activity, WelvarenDialogListener listener) {
		LoginManager.getInstance().login(activity, track(listener));
	}

	public void switchUser(Activity activity, WelvarenDialogListener listener) {
		LoginManager.getInstance().startSwitchAccount(activity, track(listener));
	}

	/**
	 * The listener is recorded before wrapping, so the float bar's bind reports to the listener of
	 * the latest authorize or switchUser call.
	 */
	private WelvarenDialogListener track(final WelvarenDialogListener listener) {
		gameListener = listener;
		return new WelvarenDialogListener() {
			@Override
			public void onComplete(Bundle values) {
				listener.onComplete(values);
				// Runs after the game's listener, so the plugin's onSuccess follows the game's own
				// login handling.
				notifyPlugin();
			}

			@Override
			public void onError(DialogError e) {
				listener.onError(e);
			}

			@Override
			public void onCancel() {
				listener.onCancel();
			}

			@Override
			public void onWelvarenException(WelvarenException e) {
				listener.onWelvarenException(e);
			}
		};
	}

	public void authLogout(Activity activity, WelvarenLogoutListener listener) {
		LoginManager.getInstance().logout(activity, listener);
	}

	public void setServerId(String serverId) {
		// Uses the activity stored by init, so call it after init.
		DeviceInfo.getInstance(activity).serverId = serverId;
	}

	public void pay(Activity activity, WelvarenTradeInfo info, SsjjPurchaseCallBackListener listener,
			DialogInterface.OnDismissListener dismissListener) {
		// Only region "5" takes the PaymentDialog path; any other region, null included, goes to
		// PayController.
		if ("5".equals(WelvarenSDK.mRegion)) {
			PaymentDialog dialog = new PaymentDialog(activity, true, listener);
			dialog.setClientId(WelvarenSDK.mClientId);
			dialog.setClientKey(clientKey);
			dialog.setOnDismissListener(dismissListener);
			dialog.setTradeInfo(info);
		} else {
			new PayController(activity, WelvarenSDK.mClientId, clientKey, info, listener, dismissListener).show();
		}
	}

	/** Success comes once the SDK is initialised and an account is logged in (at once, or after the login). */
	public void setPluginListener(WelvarenPluginListener listener) {
		// If the user is already logged in after init, the listener fires here at once; otherwise
		// the next successful login through track fires it.
		pluginListener = listener;
		notifyPlugin();
	}

	private void notifyPlugin() {
		// All three must hold; a listener set before init waits, because activity is still null.
		if (pluginListener != null && activity != null && LoginManager.getInstance().isLoggedIn()) {
			WelvarenPluginListener listener = pluginListener;
			// Cleared before the call, so a listener set again from inside onSuccess is kept.
			pluginListener = null;
			listener.onSuccess();
		}
	}

	/** Google sign-in answers of the login dialog (request code = login type, see WelvarenSDK). */
	public void doOnActivityResult(int requestCode, int resultCode, Intent data) {
		// The > 0 guard means an unset code of 0 never matches; a sign-in task that did not
		// succeed is dropped with no callback here.
		if (LoginManager.googleRequestCode > 0 && requestCode == LoginManager.googleRequestCode) {
			Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
			if (task.isSuccessful()) {
				// The request code is passed on as the login type.
				LoginManager.getInstance().loginGoogle(requestCode, task.getResult().getIdToken());
			}
		}
	}

	/**
	 * Each of these lifecycle calls forwards to WelvarenMedia's method of the same name; call them
	 * from the matching activity callbacks.
	 */
	public void onStart() {
		WelvarenMedia.getInstance().onStart();
	}

	public void onResume() {
		WelvarenMedia.getInstance().onResume();
	}

	public void onPause() {
		WelvarenMedia.getInstance().onPause();
	}

	public void onStop() {
		WelvarenMedia.getInstance().onStop();
	}

	public void onDestroy() {
		WelvarenMedia.getInstance().onDestroy();
	}

	/** Asks for a runtime permission after showing the rationale; the answer comes through onRequestPermissionsResult. */
	public void checkPermissions(Context context, final String permission, String rationale, final RequestPermissionListener listener) {
		// A permission that is already granted calls onGranted at once, with no dialog;
		// checkSelfPermission and requestPermissions need API 23.
		if (context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
			listener.onGranted();
			return;
		}
		// This cast needs the context to be an Activity whenever the permission is not yet
		// granted.
		final Activity activity = (Activity) context;
		new AlertDialog.Builder(activity).setMessage(rationale).setCancelable(false)
				.setPositiveButton(I18n.translate("确定"), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// A code is taken only on confirmation, so a rationale that is declined
						// uses none.
						int requestCode = nextPermissionRequest++;
						permissionListeners.put(requestCode, listener);
						activity.requestPermissions(new String[] { permission }, requestCode);
					}
				})
				.setNegativeButton(I18n.translate("取消"), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onDenied();
					}
				}).show();
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Codes this class did not hand out are ignored, so the game's other permission requests
		// pass through untouched.
		RequestPermissionListener listener = permissionListeners.get(requestCode);
		if (listener == null) {
			return;
		}
		// Removed before notifying, so each listener is answered once.
		permissionListeners.remove(requestCode);
		// Only the first result is read, because one permission is requested; an empty array, as
		// from an interrupted request, counts as denied.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			listener.onGranted();
		} else {
			listener.onDenied();
		}
	}

	/**
	 * Asks the platform for the newest version (setting/game/version_check); a newer one is offered
	 * for download ("2" forced, "1" optional).
	 */
	public void versionUpdate(final Activity activity, final WelvarenVersionUpdateListener listener) {
		RequestParams params = new RequestParams();
		// DeviceInfo's parameters go in first, and version_code is added after them.
		DeviceInfo.getInstance(activity).fillParams(params);
		try {
			params.addQueryStringParameter("version_code",
					"" + activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			// The NameNotFoundException is rethrown unchecked to the caller of versionUpdate.
			throw new RuntimeException(e);
		}
		new HttpUtils().send(HttpMethod.GET, ServerConfig.baseUrl + "setting/game/version_check", params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					// org.json's getString turns a number into text, so both a code of 0 and a
					// code of "0" pass.
					JSONObject json = new JSONObject(responseInfo.result);
					if (!"0".equals(json.getString("code"))) {
						listener.onCheckVersionFailure();
						return;
					}
					// getString also returns a nested object's text, so content may be either an
					// object or a string that holds one.
					JSONObject content = new JSONObject(json.getString("content"));
					String type = content.getString("update_type");
					// "0" means no update; only "2" is treated as forced, so "1" and any other
					// value are offered as optional.
					if ("0".equals(type)) {
						listener.onNotNewVersion();
					} else {
						offerUpdate(activity, "2".equals(type), content.getString("download_url"), listener);
					}
				} catch (JSONException e) {
					// A missing key or unparsable JSON ends in onWelvarenException, not in
					// onCheckVersionFailure.
					listener.onWelvarenException(new WelvarenException(e.getMessage()));
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// Both a status of 300 or more and an I/O failure arrive here.
				listener.onNetWorkError();
			}
		});
	}

	private void offerUpdate(final Activity activity, final boolean force, final String url, final WelvarenVersionUpdateListener listener) {
		new AlertDialog.Builder(activity).setMessage(I18n.translate("发现新版本")).setCancelable(false)
				.setPositiveButton(I18n.translate("更新"), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// When external storage is not mounted, the download is never queued.
						if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
							listener.onNotSDCard();
							return;
						}
						DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
						// The APK goes to the app's external files Downloads folder under the
						// fixed name update.apk.
						request.setDestinationInExternalFilesDir(activity, Environment.DIRECTORY_DOWNLOADS, "update.apk");
						request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
						((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
						// The listener hears this once the download is queued, not when it
						// finishes.
						if (force) {
							listener.onForceUpdateLoading();
						} else {
							listener.onNormalUpdateLoading();
						}
					}
				})
				.setNegativeButton(I18n.translate(force ? "退出" : "稍后"), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (force) {
							// The dialog cannot be cancelled, so one button, and so one listener
							// path, is always taken.
							listener.onCancelForceUpdate();
						} else {
							listener.onCancelNormalUpdate();
						}
					}
				}).show();
	}

	public void shareToFB(Activity activity, FBShareDoc doc, CallbackManager callbackManager, final FBShareCallback callback) {
		ShareDialog dialog = new ShareDialog(activity);
		// Results come back through the given CallbackManager; cancel and error both map to
		// onShareFail.
		dialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
			@Override
			public void onSuccess(Sharer.Result result) {
				callback.onShareSuccess();
			}

			@Override
			public void onCancel() {
				callback.onShareFail();
			}

			@Override
			public void onError(FacebookException error) {
				callback.onShareFail();
			}
		});
		// Uri.parse throws on null, so doc.link and doc.picture must be set.
		dialog.show(new ShareLinkContent.Builder().setContentTitle(doc.name).setContentDescription(doc.description)
				.setContentUrl(Uri.parse(doc.link)).setImageUrl(Uri.parse(doc.picture)).build());
	}

	public void userLoginFB(Activity activity, CallbackManager callbackManager, final FBLoginCallback callback) {
		// Written out in full to keep Facebook's LoginManager apart from the SDK's LoginManager
		// imported above.
		com.facebook.login.LoginManager facebook = com.facebook.login.LoginManager.getInstance();
		facebook.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
			@Override
			public void onSuccess(LoginResult result) {
				callback.onLoginSuccess();
			}

			@Override
			public void onCancel() {
				callback.onLoginFail();
			}

			@Override
			public void onError(FacebookException error) {
				callback.onLoginFail();
			}
		});
		// Asks for the public_profile and user_friends read permissions; only success or failure
		// reaches the callback, not the login result.
		facebook.logInWithReadPermissions(activity, Arrays.asList("public_profile", "user_friends"));
	}
}
