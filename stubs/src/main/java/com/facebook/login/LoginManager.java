// Stand-in for the Facebook Android SDK's com.facebook.login.LoginManager: a plain in-memory sign-in. logIn* signs the
// device's user (userId/userName below) in with the asked permissions and hands the result back through the activity's
// onActivityResult (request code 64206), from where the app's CallbackManager reaches the registered FacebookCallback.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.internal.CallbackManagerImpl;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;
import java.util.UUID;

public class LoginManager {
    /** Test hooks: the Facebook user of this device; the next sign-in is cancelled (nextCancel) or fails with nextError. */
    public static String userId = "100000000000001", userName = "Test User";
    public static volatile boolean nextCancel;
    public static volatile String nextError;

    private static LoginManager instance;
    private static final Object CANCELLED = new Object();
    private final LinkedList<Object> pending = new LinkedList<Object>(); // LoginResult, FacebookException or CANCELLED, in order

    LoginManager() {
        CallbackManagerImpl.registerStaticCallback(CallbackManagerImpl.LOGIN_REQUEST_CODE, new CallbackManagerImpl.Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) { return LoginManager.this.onActivityResult(resultCode, null); }
        });
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) instance = new LoginManager();
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(CallbackManagerImpl.LOGIN_REQUEST_CODE, new CallbackManagerImpl.Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) { return LoginManager.this.onActivityResult(resultCode, callback); }
        });
    }

    public void unregisterCallback(CallbackManager callbackManager) {
        ((CallbackManagerImpl) callbackManager).unregisterCallback(CallbackManagerImpl.LOGIN_REQUEST_CODE);
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) { logIn(activity, permissions); }

    /**
     * Does the same as the read method here; the real SDK rejects a read permission passed for
     * publishing and a publish permission passed for reading.
     */
    public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) { logIn(activity, permissions); }

    /**
     * Clears only the access token; the real logOut also clears the current Profile.
     */
    public void logOut() { AccessToken.setCurrentAccessToken(null); }

    /**
     * Shows no login screen: the outcome comes at once from the test hooks, where the real SDK
     * opens a login activity.
     */
    private synchronized void logIn(Activity activity, Collection<String> permissions) {
        int resultCode = Activity.RESULT_OK;
        if (nextCancel) {
            nextCancel = false;
            pending.add(CANCELLED);
            resultCode = Activity.RESULT_CANCELED;
        } else if (nextError != null) {
            pending.add(new FacebookException(nextError));
            nextError = null;
        } else {
            Set<String> granted = new HashSet<String>(permissions);
            AccessToken old = AccessToken.getCurrentAccessToken();
            Set<String> all = new HashSet<String>(granted);
            all.add("public_profile");
            if (old != null && old.getUserId().equals(userId)) all.addAll(old.getPermissions());
            AccessToken token = new AccessToken("EAA" + UUID.randomUUID().toString().replace("-", ""),
                    FacebookSdk.getApplicationId(), userId, all);
            // Denied permissions are always empty here; the real result lists those the person
            // declined.
            pending.add(new LoginResult(token, granted, Collections.<String>emptySet()));
        }
        CallbackManagerImpl.sendResult(activity, CallbackManagerImpl.LOGIN_REQUEST_CODE, resultCode, new Intent());
    }

    synchronized boolean onActivityResult(int resultCode, FacebookCallback<LoginResult> callback) {
        Object result = pending.poll();
        if (result instanceof LoginResult) {
            AccessToken.setCurrentAccessToken(((LoginResult) result).getAccessToken());
            if (callback != null) callback.onSuccess((LoginResult) result);
        } else if (result instanceof FacebookException) {
            if (callback != null) callback.onError((FacebookException) result);
        } else if (callback != null) {
            callback.onCancel();
        }
        return true;
    }
}
