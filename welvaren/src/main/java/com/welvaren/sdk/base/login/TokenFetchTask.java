package com.welvaren.sdk.base.login;

import android.os.AsyncTask;
import android.util.Log;

import com.welvaren.sdk.ServerConfig;
import com.welvaren.sdk.base.data.DeviceInfo;
import com.welvaren.sdk.base.data.User;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Renews the oauth token of the login in LoginCache (service/user/token) and keeps the new token
 * and autoStr in that user (and its saved copy) while it is still logged in.
 */
public class TokenFetchTask extends AsyncTask<String, Void, String> {
	/**
	 * Captured when the task is created, so a later login does not change which user is renewed.
	 */
	private final User user = LoginCache.user;

	@Override
	protected String doInBackground(String... params) {
		// With no user, no token or no context nothing is sent, and onPostExecute gets null and
		// does nothing.
		if(user == null || user.oauthToken.length() == 0 || LoginCache.context == null) {
			return null;
		}
		try {
			String url = ServerConfig.baseUrl + "service/user/token?oauth_token=" + URLEncoder.encode(user.oauthToken, "UTF-8")
					+ "&client_id=" + URLEncoder.encode(DeviceInfo.getInstance(LoginCache.context).clientId, "UTF-8");
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			// read returns -1 at the end of the stream, which stops the loop.
			for(int n; (n = in.read(buffer)) > 0; ) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (IOException e) {
			Log.i("sdk log", "token: " + e);
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		if(result == null) {
			return;
		}
		try {
			JSONObject json = new JSONObject(result);
			// Any code but 0 leaves the token as it is. Missing fields throw JSONException, which
			// is only printed.
			if(json.getInt("code") == 0) {
				User fresh = User.fromJson(new JSONObject(json.getString("content")));
				// only while that user is still logged in; a saved copy is kept up to date
				if(user == LoginManager.currentUser && fresh.suid.equals(user.suid) && fresh.oauthToken.length() > 0) {
					user.oauthToken = fresh.oauthToken;
					user.autoStr = fresh.autoStr;
					// Saved again only when this user is already among the saved accounts, so an
					// unsaved user stays unsaved.
					if(LoginManager.userStore != null
							&& java.util.Arrays.asList(LoginManager.userStore.getSavedUsers()).contains(user)) {
						LoginManager.userStore.saveUser(user);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
