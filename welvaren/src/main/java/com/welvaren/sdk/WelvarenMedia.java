/*
 * Sets up the AppsFlyer, Chartboost and InMobi SDKs and sends Facebook app events through one
 * shared instance. initMedia reads the AppsFlyer key and currency from manifest metadata and the
 * Chartboost and InMobi ids from a preferences cache. It starts each SDK whose values are present,
 * then starts one background task. That task fetches fresh Chartboost and InMobi values from the
 * server, starts those SDKs with them, and overwrites the cache for the next launch. The activity
 * lifecycle methods pass calls on to Chartboost only once it has started, and the stored context
 * must be an Activity because it is cast to one.
 */
package com.welvaren.sdk;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.text.format.DateUtils;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.chartboost.sdk.Chartboost;
import com.facebook.appevents.AppEventsLogger;
import com.inmobi.sdk.InMobiSdk;
import com.welvaren.net.WelvarenParameters;
import com.welvaren.sdk.base.data.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;
import java.util.Map;

public class WelvarenMedia {
	/*
	 * 缓存文件名
	 */
	private final String prefsName = "mediaParameter";

	/*
	 * appsflyer 的key
	 */
	private final String appsFlyerKeyName = "afDevKey";
	/*
	 * appsflyer 的currency Code
	 */
	public static String mAppsflyerCurrencyCode = "";

	private final String currencyKeyName = "afCurrencyCode";
	/*
	 * chartboost 的 appId key
	 */
	private final String chartboostAppIdKeyName = "cbAppId";
	/*
	 * chartboost 的 appSignature key
	 */
	private final String chartboostSignatureKeyName = "cbSignature";
	/*
	 * inmobiKey
	 */
	private final String inMobiIdKeyName = "inMobiId";

	private String appsFlyerKey = "";

	private String chartboostAppId = "";

	private String chartboostSignature = "";

	private String inMobiId = "";

	/**
	 * Non-null while a fetch is in flight; initMedia calls fetchMediaConfig three times in a row,
	 * and this check means only the first call starts a task.
	 */
	MediaConfigTask configTask;
	/**
	 * Set by initMedia and used later by the task and the lifecycle methods, so initMedia must run
	 * before them.
	 */
	Context context;
	private static WelvarenMedia instance;
	/**
	 * Becomes true only after initChartboost completes, so the lifecycle methods never call
	 * Chartboost before it has started.
	 */
	private boolean chartboostEnabled = false;

	public WelvarenMedia() {
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void fetchMediaConfig(){
		if(configTask == null){
			configTask = new MediaConfigTask();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				configTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
			} else {
				configTask.execute(new String[0]);
			}
		}
	};
	
	
	/**
	 * 初始化信息
	 */
	public void initMedia(Context context) {
		this.context = context;
		SharedPreferences sp = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);

		appsFlyerKey = NetUtils.getMetaData(context,
				"com.welvaren.appsflyer.key");
		mAppsflyerCurrencyCode = NetUtils.getMetaData(context,
				"com.welvaren.appsflyer.currency");
		// 从缓存读取
		chartboostAppId = sp.getString(chartboostAppIdKeyName, "");
		chartboostSignature = sp.getString(chartboostSignatureKeyName, "");
		inMobiId = sp.getString(inMobiIdKeyName, "");

		// 分别初始化 appsflyer chartboost inmobi
		initAppsFlyerAndFetch(context, appsFlyerKey, mAppsflyerCurrencyCode);
		initChartboostAndFetch(context, chartboostAppId, chartboostSignature);
		initInMobiAndFetch(context, inMobiId);
	}


	private void initInMobiAndFetch(Context context, String inMobiApp) {
		if (!"".equals(inMobiApp)) {
			initInMobi(context, inMobiApp);
			fetchMediaConfig();
		} else {
			fetchMediaConfig();
		}
	}

	private void initAppsFlyerAndFetch(Context context, String appsFlyerKey,
			String currencyCode) {
		// AppsFlyer starts only when both the key and the currency are non-empty.
		if ("".equals(appsFlyerKey) || "".equals(currencyCode)) {
			fetchMediaConfig();
		} else {
			initAppsFlyer(context, appsFlyerKey, currencyCode);
			fetchMediaConfig();
		}
	}
	
	final void initInMobi(final Context context, String inMobiApp) {
		try {
			Log.i("sdk", "start init inMobi");
			// The NoClassDefFoundError catch lets the app keep running when the InMobi library is
			// not packaged with it.
			InMobiSdk.init(context, inMobiApp);
			Log.i("sdk", "init inMobi finish");
		} catch (NoClassDefFoundError e) {
			e.printStackTrace();
		}
	}

	private void initChartboostAndFetch(Context context, String appId,
			String signature) {
		if ("".equals(appId) || "".equals(signature)) {
			fetchMediaConfig();
		} else {
			initChartboost(context, appId, signature);
			fetchMediaConfig();
		}
	}
	
	private void initAppsFlyer(final Context context, String devKey,String currencyCode) {
		Log.i("sdk", "start init appsflyer");
		
		// Any exception, including a ClassCastException when the context is not an Activity, skips
		// the rest of the AppsFlyer set-up, including the conversion listener.
		try {    
			SharedPreferences preferences = context.getSharedPreferences(
					"activity_time_log", Context.MODE_PRIVATE);
			AppsFlyerLib.getInstance().setImeiData(
					DeviceInfo.getInstance(context).imei);
			AppsFlyerLib.getInstance().setAndroidIdData(
					DeviceInfo.getInstance(context).androidId);
			AppsFlyerLib.getInstance().startTracking(
					((Activity) context).getApplication(), devKey);
			TrackingHelper.enabled = true;
			TrackingHelper.getInstance().init(context);
			
			long lastActiveDate = preferences.getLong("activity_time", 0);
			// Counts whole days since the stored stamp by integer division. For example, 60 hours
			// gives 2 and sends "second day login", while 80 hours gives 3 and sends "third day
			// login". The default stamp of 0 gives a count in the thousands, so no event is sent.
			if (((System.currentTimeMillis() - lastActiveDate) / DateUtils.DAY_IN_MILLIS) == 2) {
				event(context, "second day login", "");
			} else if (((System.currentTimeMillis() - lastActiveDate) / DateUtils.DAY_IN_MILLIS) == 3) {
				event(context, "third day login", "");
			}
			// The stamp is overwritten on every start, so the day count measures the gap since the
			// previous start, not since install.
			SharedPreferences.Editor editor = preferences.edit();
			editor.putLong("activity_time", System.currentTimeMillis());
			editor.commit();
			Log.i("sdk", "finish init appsflyer");
			
			AppsFlyerLib.getInstance()
					.registerConversionListener(context,
							new AppsFlyerConversionListener() {
								@Override
								public void onInstallConversionDataLoaded(
										Map<String, String> conversionData) {
									// Only the install conversion result is used: its af_siteid is
									// saved on the shared DeviceInfo, and the other callbacks do
									// nothing.
									if (conversionData != null) {
										DeviceInfo.getInstance(context).afSiteId = conversionData
												.get("af_siteid");
									}
								}

								@Override
								public void onInstallConversionFailure(
										String errorMessage) {
								}

								@Override
								public void onAppOpenAttribution(
										Map<String, String> conversionData) {
								}

								@Override
								public void onAttributionFailure(
										String errorMessage) {
								}
							});
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void initChartboost(Context context, String appId, String appSignature) {
		try {
			Log.i("sdk", "start init chartboost");
			// The context must be an Activity; only NoClassDefFoundError is caught here, for
			// builds without the Chartboost library.
			Chartboost.startWithAppId((Activity)context, appId, appSignature);
			Chartboost.onCreate((Activity)context);
			chartboostEnabled = true;
			Log.i("sdk", "init chartboost finish");
		} catch (NoClassDefFoundError e) {
			e.printStackTrace();
		}
	}

	/**
	 * Created lazily on first call; later calls return the same object, whose state initMedia
	 * fills in.
	 */
	public static WelvarenMedia getInstance() {
		if (instance == null) {
			instance = new WelvarenMedia();
		}
		return instance;
	}

	public void event(Context context, String key, String value) {
		// The event value is wrapped in a one-entry map keyed by the event name itself.
		Map<String, Object> eventValue = new HashMap<String, Object>();
		eventValue.put(key, value);
		AppsFlyerLib.getInstance().trackEvent(context, key, eventValue);
	}

	public void facebookTrackLogin(Context context) {
		try {
			AppEventsLogger.newLogger(context).logEvent("Login");
		} catch (Exception e) {}
	}

	public void facebookTrackPurchase(Context context, String money) {
		try {
			// The money string is parsed as a double. If it is not numeric, or the currency code
			// is unknown, the exception is swallowed and nothing is logged.
			AppEventsLogger.newLogger(context).logPurchase(BigDecimal.valueOf(Double.valueOf(money)),
					Currency.getInstance(mAppsflyerCurrencyCode));
		} catch (Exception e) {}
	}

	public void facebookTrackRegister(Context context) {
		try {
			AppEventsLogger.newLogger(context).logEvent("Register");
		} catch (Exception e) {}
	}

	public void onDestroy() {
		try {
			// This and the following lifecycle methods do nothing until Chartboost has started,
			// and they ignore a missing Chartboost library.
			if (chartboostEnabled) {
				Chartboost.onDestroy((Activity) context);
			}
		} catch (NoClassDefFoundError e) { }
	}

	public void onPause() {
		try {
			if (chartboostEnabled) {
				Chartboost.onPause((Activity) context);
			}
		} catch (NoClassDefFoundError e) { }
	}

	public void onResume() {
		// Facebook app activation runs on every resume, whether or not Chartboost is enabled.
		AppEventsLogger.activateApp(context);
		try {
			if (chartboostEnabled) {
				Chartboost.onResume((Activity) context);
			}
		} catch (NoClassDefFoundError e) { }
	}

	public void onStart() {
		try {
			if (chartboostEnabled) {
				Chartboost.onStart((Activity) context);
			}
		} catch (NoClassDefFoundError e) { }
	}

	public void onStop() {
		try {
			if (chartboostEnabled) {
				Chartboost.onStop((Activity) context);
			}
		} catch (NoClassDefFoundError e) { }
	}

	/*
	 * 从服务器获取 chartboost、inmobi 的配置，初始化并缓存
	 */
	class MediaConfigTask extends AsyncTask<String, Void, String>{

		@Override
		protected String doInBackground(String... params) {
			String result = null;
			String url = ServerConfig.baseUrl + "setting/game/game_adv_conf";
			WelvarenParameters reqParams = new WelvarenParameters();
			// The server picks the ad config by the device's client id.
			reqParams.add("client_id",DeviceInfo.getInstance(context).clientId);
			try {
				// A failed request leaves the result null, and onPostExecute then skips all
				// handling.
				result = NetUtils.openUrl(context, url, "GET", reqParams, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			if(result != null){
				try {
					JSONObject json = new JSONObject(result);
					// Only code "0" with a non-empty content string is applied. That content is
					// itself JSON text, so it is parsed a second time. A missing key throws
					// JSONException, and then nothing is cached.
					if("0".equals(json.getString("code"))){
						if(!"".equals(json.getString("content"))){
							JSONObject content = new JSONObject(
									json.getString("content"));

							String chartboostAppId = content.getString("chartboostAppId");
							String chartboostAppSignature = content.getString("chartboostAppSignature");
							String inMobiId = content.getString("inmobiAppId");

							// Chartboost needs both the id and the signature; if either is empty,
							// it is not started from this reply.
							if(!"".equals(chartboostAppId) && !"".equals(chartboostAppSignature)){
								initChartboost(context, chartboostAppId, chartboostAppSignature);
							}
							if(!"".equals(inMobiId)){
								initInMobi(context, inMobiId);
							}

							// 缓存
							SharedPreferences sp = context.getSharedPreferences(
									prefsName, Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = sp.edit();

							// The cache is overwritten even with empty values, so an empty server
							// value clears the id for the next launch.
							editor.putString(chartboostAppIdKeyName, chartboostAppId);
							editor.putString(chartboostSignatureKeyName, chartboostAppSignature);
							editor.putString(inMobiIdKeyName, inMobiId);
							editor.commit();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Cleared on every completion, including failures, so a later fetchMediaConfig can
			// start a new task.
			configTask = null;
		}

	}

}
