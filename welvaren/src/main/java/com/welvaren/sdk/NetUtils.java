/*
 * Blocking HTTP helpers on HttpURLConnection, plus small lookups of manifest meta-data, the target
 * SDK and the Wi-Fi MAC address. openUrl appends the parameters, encoded by encodeUrl, to the URL
 * whatever the method, sends the headers as request properties, and returns the body as UTF-8 text
 * for any status code. Only network errors and timeouts reach the caller, as IOException.
 */
package com.welvaren.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;

import com.welvaren.net.WelvarenParameters;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class NetUtils {

	/** k=v&k=v, URL-encoded; a null value is sent empty. */
	public static String encodeUrl(WelvarenParameters params) {
		StringBuilder sb = new StringBuilder();
		try {
			for (int i = 0; i < params.size(); i++) {
				if (i > 0) {
					sb.append('&');
				}
				// Parameters keep their index order and duplicates stay; example: keys a and b
				// with values "x y" and null give a=x+y&b=.
				String value = params.getValue(i);
				sb.append(URLEncoder.encode(params.getKey(i), "UTF-8")).append('=')
						.append(value == null ? "" : URLEncoder.encode(value, "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always supported in Java, so this is not expected to happen.
			throw new RuntimeException(e);
		}
		return sb.toString();
	}

	/** Blocking request (call it off the main thread), parameters in the query string; returns the reply body. */
	public static String openUrl(Context context, String url, String method, WelvarenParameters params,
			WelvarenParameters headers) throws IOException {
		if (params != null && params.size() > 0) {
			// Joins with & when the URL already has a query, e.g. ".../a?x=1" becomes
			// ".../a?x=1&k=v".
			url = url + (url.contains("?") ? "&" : "?") + encodeUrl(params);
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// A connect or read timeout of 15 seconds surfaces as an IOException from this method.
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(15000);
		conn.setRequestMethod(method);
		for (int i = 0; headers != null && i < headers.size(); i++) {
			conn.setRequestProperty(headers.getKey(i), headers.getValue(i));
		}
		// Status 400 and above reads the error stream, so error bodies are returned rather than
		// thrown; when getErrorStream gives null, the result is an empty string.
		InputStream in = conn.getResponseCode() < HttpURLConnection.HTTP_BAD_REQUEST ? conn.getInputStream() : conn.getErrorStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		// Copies in 4 KB chunks until the stream reports its end.
		for (int n; in != null && (n = in.read(buf)) > 0;) {
			body.write(buf, 0, n);
		}
		conn.disconnect();
		return body.toString("UTF-8");
	}

	/** The application's manifest meta-data value, or "" when it is not set. */
	public static String getMetaData(Context context, String name) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Object value = info.metaData == null ? null : info.metaData.get(name);
			// Non-string meta-data such as an integer 123 comes back through toString as "123".
			return value == null ? "" : value.toString();
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static int getTargetSdkVersion(Context context) {
		return context.getApplicationInfo().targetSdkVersion;
	}

	public static String getMacAddress(Context context) {
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		// A missing Wi-Fi service or a null address gives "" instead of null.
		String mac = wifi == null ? null : wifi.getConnectionInfo().getMacAddress();
		return mac == null ? "" : mac;
	}
}
