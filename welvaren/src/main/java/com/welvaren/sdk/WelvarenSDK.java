package com.welvaren.sdk;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.welvaren.sdk.base.data.User;
import com.welvaren.sdk.base.login.LoginManager;

import java.util.Arrays;

/**
 * The SDK core behind the facade com.welvaren.net.Welvaren: values from init and the Facebook and
 * Google sign-ins of the login dialog. A sign-in's request code is the login type handed to
 * LoginManager.loginFacebook / loginGoogle (5 Facebook, 6 Google, 7 bind the guest).
 */
public class WelvarenSDK {
	public static final String SDK_VERSION = "1.0.0";
	public static final String TAG_LOGIN = "login";
	public static String mRegion = "";
	public static String mClientId = "";
	/** Set once a guest login has been started. */
	public static boolean TempLogin = false;
	private static WelvarenSDK instance;

	/**
	 * Must be set before googleSignOut or updateUserInfoToAssistant is called.
	 */
	public Activity context;
	/**
	 * Must be set before facebookSignIn registers its callback with it.
	 */
	public CallbackManager fbCallbackManager;

	public static WelvarenSDK getInstance() {
		if (instance == null) {
			instance = new WelvarenSDK();
		}
		return instance;
	}

	public void facebookLogout() {
		com.facebook.login.LoginManager.getInstance().logOut();
	}

	public void facebookSignIn(final Activity activity, final int requestCode) {
		// requestCode is not used by the Facebook login itself. It is passed through as the login
		// type to loginFacebook.
		com.facebook.login.LoginManager.getInstance().registerCallback(fbCallbackManager, new FacebookCallback<LoginResult>() {
			@Override
			public void onSuccess(LoginResult result) {
				LoginManager.getInstance().loginFacebook(requestCode, result.getAccessToken().getToken());
			}

			@Override
			public void onCancel() {
			}

			@Override
			public void onError(FacebookException e) {
				Toast.makeText(activity, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
			}
		});
		com.facebook.login.LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile", "email"));
	}

	GoogleSignInOptions googleOptions() {
		// The id token is requested for mClientId, so it must be set before any Google sign-in or
		// sign-out.
		return new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestIdToken(mClientId).requestEmail().build();
	}

	public void googleSignOut() {
		GoogleSignIn.getClient(context, googleOptions()).signOut();
	}

	/** The answer comes back to Welvaren.doOnActivityResult under LoginManager.googleRequestCode. */
	public void googleSignInAccount(Activity activity) {
		activity.startActivityForResult(GoogleSignIn.getClient(activity, googleOptions()).getSignInIntent(),
				LoginManager.googleRequestCode);
	}

	/** Writes the logged-in account beside the assistant's logout flag ("login_type" preferences). */
	public void updateUserInfoToAssistant() {
		// Call only while a user is logged in.
		User user = LoginManager.getInstance().getCurrentUser();
		// MODE_MULTI_PROCESS so another process reading "login_type" sees these values.
		context.getSharedPreferences("login_type", Context.MODE_MULTI_PROCESS).edit()
				.putString("suid", user.suid)
				.putString("user_name", user.userName)
				.putString("oauth_token", user.oauthToken)
				.commit();
	}
}
