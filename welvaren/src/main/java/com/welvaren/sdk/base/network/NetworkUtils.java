/*
 * Maps network failures and connection state to codes and user-facing text. toErrorCode finds a
 * known exception or HTTP status name in a failure message and returns a numeric code.
 * getErrorMessage combines that code with the current connection state into a translated message
 * that ends with the code. getNetworkType and getNetworkState classify the active network the same
 * way, using ConnectivityManager and, for mobile links, TelephonyManager. They return NO_NET,
 * WIFI, NT_2G, NT_3G or NT_4G, or 0 when none fits, and describeNetworkType names those values.
 */
package com.welvaren.sdk.base.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.welvaren.sdk.I18n;

import java.util.Calendar;

/**
 * Network util methods
 */
public class NetworkUtils {

	/**
	 * The match ignores case. The "" + message step turns null into "null", which matches nothing
	 * and yields 0. The first matching name in this order wins: a message holding both "Bad
	 * Request" and "Not Found" gives 1002. A result of 0 means the message was not recognised.
	 */
	public static int toErrorCode(String message) {
		String t = "" + message;
		t = t.toLowerCase();
		if(t.contains("UnknownHostException".toLowerCase())) {
			return 1001;
		} else if(t.contains("Bad Request".toLowerCase())) {
			return 1002;
		} else if(t.contains("HttpHostConnectException".toLowerCase())) {
			return 1003;
		} else if(t.contains("javax.net.ssl.SSLException".toLowerCase())) {
			return 1004;
		} else if(t.contains("NoHttpResponseException".toLowerCase())) {
			return 1005;
		} else if(t.contains("SocketException".toLowerCase())) {
			return 1006;
		} else if(t.contains("ClientProtocolException".toLowerCase())) {
			return 1007;
		} else if(t.contains("SSLHandshakeException".toLowerCase())) {
			return 1008;
		} else if(t.contains("InterruptedIOException".toLowerCase()) || t.contains("SocketTimeoutException".toLowerCase()) || t.contains("ConnectTimeoutException".toLowerCase())) {
			return 1009;
		} else if(t.contains("Internal Server Error".toLowerCase())) {
			return 1010;
		} else if(t.contains("Not Found".toLowerCase())) {
			return 1011;
		}

		return 0;
	}

	/**
	 * 0 and any other unlisted value come back as "UNKNOWN". NT_4G is the last case, so it needs
	 * no break.
	 */
	public static String describeNetworkType(int networkType) {
		String desc = "UNKNOWN";
		switch (networkType) {
			case NO_NET:
				desc = "NO_NET";
				break;
			case WIFI:
				desc = "WIFI";
				break;
			case NT_2G:
				desc = "2G";
				break;
			case NT_3G:
				desc = "3G";
				break;
			case NT_4G:
				desc = "4G";
		}
		return desc;
	}

	public static String getNetworkTypeName(Context context) {
		return describeNetworkType(getNetworkType(context));
	}

	/**
	 * Every result ends with the code, even for codes with no case of their own. For example, 1010
	 * while a network is present gives the server-500 text followed by " (Error Code: 1010)".
	 */
	public static String getErrorMessage(Context context, int errorCode) {
		String msg = I18n.translate("您的网络不给力哦，请重新 打开网络或 换个网络试试！");
		// Without a network the generic text is used whatever the code. Only a state of NO_NET
		// counts as no network.
		if(!isNetworkAvailable(context)) {
			msg = I18n.translate("您的网络不给力哦，请重新 打开网络或 换个网络试试！");
		} else {
			switch (errorCode) {
				case 1004:
					msg = I18n.translate("您的网络不给力哦，请重新 打开网络或 换个网络试试！");
					// The device-clock year is checked before Wi-Fi, so a clock set before 2017
					// gets the clock message even on Wi-Fi.
					if(Calendar.getInstance().get(Calendar.YEAR) < 2017) {
						msg = I18n.translate("网络认证失败，请确认手机时间正确。");
					} else if(getNetworkState(context) == NetworkUtils.WIFI) {
						msg = I18n.translate("网络认证失败，请检查 Wifi是否认证。");
					}
					break;
				// Unlike 1004, this code only checks the clock year and never gives the Wi-Fi
				// message.
				case 1008:
					msg = I18n.translate("您的网络不给力哦，请重新 打开网络或 换个网络试试！");
					if(Calendar.getInstance().get(Calendar.YEAR) < 2017) {
						msg = I18n.translate("网络认证失败，请确认手机时间正确。");
					}
					break;
				case 1009:
					msg = I18n.translate("您的网络不给力哦，请重新 打开网络或 换个网络试试！");
					break;
				case 1010:
					msg = I18n.translate("服务器500错误 ");
					break;
				case 1011:
					msg = I18n.translate("服务器404错误 ");
					break;
			}
		}
		return msg + " (Error Code: " + errorCode + ")";
	}

	/**
	 * 当前无网络连接/不可以用
	 */
	public final static int NO_NET = -1;
	/**
	 * WIFI网络
	 */
	public final static int WIFI = 1;
	/**
	 * 2G网络
	 */
	public final static int NT_2G = 2;
	/**
	 * 3G网络
	 */
	public final static int NT_3G = 4;
	/**
	 * 4G网络
	 */
	public final static int NT_4G = 8;

	private static long startTime = System.currentTimeMillis();
	private static int counter = 0;

	/**
	 * Returns 0 for an active network that is neither Wi-Fi nor mobile, or a mobile subtype
	 * missing from the switch. Any exception, such as one from a null context, is printed and also
	 * yields 0.
	 */
	public static int getNetworkType(Context context) {
		int networkState = 0;
		try {
			ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netInfo = conn.getActiveNetworkInfo();
			// A missing or unavailable active network is the only path to NO_NET.
			if (netInfo != null && netInfo.isAvailable()) {
				int type = netInfo.getType();
				if (type == ConnectivityManager.TYPE_WIFI) {
					networkState = WIFI;
				} else if (type == ConnectivityManager.TYPE_MOBILE) {
					// The mobile subtype replaces the connection type in the same variable and
					// picks the generation.
					type = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkType();
					switch (type) {
						case TelephonyManager.NETWORK_TYPE_CDMA:
						case TelephonyManager.NETWORK_TYPE_EDGE:
						case TelephonyManager.NETWORK_TYPE_GPRS:
						case TelephonyManager.NETWORK_TYPE_1xRTT:
						case TelephonyManager.NETWORK_TYPE_IDEN:
							networkState = NT_2G;
							break;
						case TelephonyManager.NETWORK_TYPE_EVDO_A:
						case TelephonyManager.NETWORK_TYPE_EVDO_0:
						case TelephonyManager.NETWORK_TYPE_UMTS:
						case TelephonyManager.NETWORK_TYPE_HSDPA:
						case TelephonyManager.NETWORK_TYPE_HSPA:
						case TelephonyManager.NETWORK_TYPE_HSUPA:
						case TelephonyManager.NETWORK_TYPE_EVDO_B:
						case TelephonyManager.NETWORK_TYPE_EHRPD:
						case TelephonyManager.NETWORK_TYPE_HSPAP:
							networkState = NT_3G;
							break;
						case TelephonyManager.NETWORK_TYPE_LTE:
							networkState = NT_4G;
							break;
					}
				}
			} else {
				networkState = NO_NET;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return networkState;
	}

	/**
	 * 当前网络是否可用
	 *
	 * @param context context
	 * @return result
	 */
	public static boolean isNetworkAvailable(Context context) {
		// Because only NO_NET counts as unavailable, an unclassified network or a failed check
		// (both 0) is treated as available.
		return getNetworkState(context) != NO_NET;
	}

	/**
	 * 当前网络类型
	 *
	 * @param context context
	 * @return device available network type
	 */
	public static int getNetworkState(Context context) {
		// Same classification as getNetworkType. getErrorMessage and isNetworkAvailable call this
		// version.
		int networkState = 0;
		try {
			ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netInfo = conn.getActiveNetworkInfo();
			if (netInfo != null && netInfo.isAvailable()) {
				int type = netInfo.getType();
				if (type == ConnectivityManager.TYPE_WIFI) {
					networkState = WIFI;
				} else if (type == ConnectivityManager.TYPE_MOBILE) {
					type = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkType();
					switch (type) {
						case TelephonyManager.NETWORK_TYPE_CDMA:
						case TelephonyManager.NETWORK_TYPE_EDGE:
						case TelephonyManager.NETWORK_TYPE_GPRS:
						case TelephonyManager.NETWORK_TYPE_1xRTT:
						case TelephonyManager.NETWORK_TYPE_IDEN:
							networkState = NT_2G;
							break;
						case TelephonyManager.NETWORK_TYPE_EVDO_A:
						case TelephonyManager.NETWORK_TYPE_EVDO_0:
						case TelephonyManager.NETWORK_TYPE_UMTS:
						case TelephonyManager.NETWORK_TYPE_HSDPA:
						case TelephonyManager.NETWORK_TYPE_HSPA:
						case TelephonyManager.NETWORK_TYPE_HSUPA:
						case TelephonyManager.NETWORK_TYPE_EVDO_B:
						case TelephonyManager.NETWORK_TYPE_EHRPD:
						case TelephonyManager.NETWORK_TYPE_HSPAP:
							networkState = NT_3G;
							break;
						case TelephonyManager.NETWORK_TYPE_LTE:
							networkState = NT_4G;
							break;
					}
				}
			} else {
				networkState = NO_NET;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return networkState;
	}

}
