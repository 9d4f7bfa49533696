/*
 * A lazily built singleton of device and app fields, gathered once in the constructor from the
 * package manager, secure settings, telephony and the display. Other public fields (ids, region,
 * advertising id) start empty and are not set here. getInstance retries the device id on every
 * call until READ_PHONE_STATE is granted, so earlier requests carry the placeholder. fillParams
 * writes the fields as query parameters, and getFlag decides whether a pay channel is shown.
 */
package com.welvaren.sdk.base.data;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;

import com.welvaren.sdk.NetUtils;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.network.NetworkUtils;
import com.welvaren.xutils.http.RequestParams;

import java.util.UUID;

/**
 * Device and app identity, sent with the platform requests (fillParams).
 */
public class DeviceInfo {
	/** deviceId until the device can be identified (READ_PHONE_STATE granted). */
	static final String NO_DEVICE_ID = "0000000000000";
	private static DeviceInfo instance;

	public String clientId = "";
	public String serverId = "";
	public String region = "";
	public String areaCode = "";
	public String channelId = "";
	/**
	 * getInstance compares against this value to know whether readDeviceId still has to run.
	 */
	public String deviceId = NO_DEVICE_ID;
	public String imei = "";
	public String androidId = "";
	public String advertisingId = "";
	public String afSiteId = "";
	public String appName = "";
	public String appVersion = "";
	public String register = "";
	public String comeFrom = "";
	public String networkType = "";
	public String mno = "";
	public String screen = "";
	public String osVersion = Build.VERSION.RELEASE;
	public String deviceName = Build.MODEL;

	private DeviceInfo(Context context) {
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
			// Concatenation turns a null versionName into the text "null" instead of failing.
			appVersion = "" + info.versionName;
			// Install time in milliseconds since the epoch, kept as text.
			register = "" + info.firstInstallTime;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		appName = "" + context.getApplicationInfo().loadLabel(pm);
		String installer = pm.getInstallerPackageName(context.getPackageName());
		// When no installer is recorded, the value is an empty string.
		comeFrom = installer == null ? "" : installer;
		channelId = NetUtils.getMetaData(context, "welvaren.channel_id");
		androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// Without an ANDROID_ID, a random UUID with the dashes removed (32 hex characters) is
		// stored in "device_info" preferences, so later runs reuse it.
		if (androidId == null || androidId.length() == 0) {
			androidId = context.getSharedPreferences("device_info", Context.MODE_PRIVATE).getString("uuid", "");
			if (androidId.length() == 0) {
				androidId = UUID.randomUUID().toString().replace("-", "");
				context.getSharedPreferences("device_info", Context.MODE_PRIVATE).edit().putString("uuid", androidId).commit();
			}
		}
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Carrier name as text; the "" prefix turns a null into "null".
		mno = "" + tm.getNetworkOperatorName();
		networkType = NetworkUtils.getNetworkTypeName(context);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Example: a 1080 by 2340 display gives "1080x2340".
		screen = dm.widthPixels + "x" + dm.heightPixels;
	}

	public static DeviceInfo getInstance(Context context) {
		if (instance == null) {
			// Built from the application context, so later calls with any other context reuse
			// these first values.
			instance = new DeviceInfo(context.getApplicationContext());
		}
		// Checked on every call, not only at creation, so a permission granted later is picked up.
		if (NO_DEVICE_ID.equals(instance.deviceId)) {
			instance.readDeviceId(context);
		}
		return instance;
	}

	/** The IMEI where the system still gives it to apps, else the android id; needs READ_PHONE_STATE. */
	private void readDeviceId(Context context) {
		// Without the permission, deviceId keeps the placeholder and the next getInstance tries
		// again.
		if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
			return;
		}
		try {
			String id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			imei = id == null ? "" : id;
		} catch (SecurityException e) {
			// Android 10 and later refuse the IMEI to apps.
		}
		// A non-empty IMEI wins, otherwise the android id (or its stored UUID); either way the
		// placeholder is replaced, so this runs no more.
		deviceId = imei.length() > 0 ? imei : androidId;
	}

	public void fillParams(RequestParams params) {
		params.addQueryStringParameter("client_id", clientId);
		// The client id and device id are each sent under two names: client_id/game_id and
		// device_id/did.
		params.addQueryStringParameter("game_id", clientId);
		params.addQueryStringParameter("server_id", serverId);
		params.addQueryStringParameter("channel_id", channelId);
		params.addQueryStringParameter("device_id", deviceId);
		params.addQueryStringParameter("did", deviceId);
		params.addQueryStringParameter("android_id", androidId);
		params.addQueryStringParameter("advertising_id", advertisingId);
		params.addQueryStringParameter("appVersion", appVersion);
		params.addQueryStringParameter("sdkVersion", WelvarenSDK.SDK_VERSION);
		params.addQueryStringParameter("device", deviceName);
		params.addQueryStringParameter("osVersion", osVersion);
		params.addQueryStringParameter("nm", networkType);
		params.addQueryStringParameter("mno", mno);
		params.addQueryStringParameter("areaId", areaCode);
		params.addQueryStringParameter("screen", screen);
		params.addQueryStringParameter("os", "android");
		params.addQueryStringParameter("comeFrom", comeFrom);
	}

	/**
	 * Visibility (View.VISIBLE / View.GONE) of a pay channel on this device: Google Play billing
	 * ("google") needs the Play Store app; the other channels run in web pages.
	 */
	public static int getFlag(Context context, String key) {
		// Only "google" is checked; any other key, including null, gives VISIBLE.
		if ("google".equals(key)) {
			try {
				// Used as a presence test: NameNotFoundException means the Play Store package is
				// not installed.
				context.getPackageManager().getPackageInfo("com.android.vending", 0);
			} catch (PackageManager.NameNotFoundException e) {
				return View.GONE;
			}
		}
		return View.VISIBLE;
	}
}
