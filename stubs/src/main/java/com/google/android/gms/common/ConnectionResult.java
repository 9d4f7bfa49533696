// Stand-in for Google Play services' com.google.android.gms.common.ConnectionResult. Its resolution stands for the sign-in
// screen: the player signs in (clears GoogleApiClient.signInRequired) and RESULT_OK comes back to the activity's
// onActivityResult with the given request code; with the test switch userDeclinesSignIn, RESULT_CANCELED comes back.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.lang.reflect.Method;

public final class ConnectionResult {
    public static final int SUCCESS = 0, SIGN_IN_REQUIRED = 4;
    public static volatile boolean userDeclinesSignIn;
    private final int errorCode;

    public ConnectionResult(int errorCode) { this.errorCode = errorCode; }

    public int getErrorCode() { return errorCode; }

    public boolean isSuccess() { return errorCode == SUCCESS; }

    public boolean hasResolution() { return errorCode == SIGN_IN_REQUIRED; }

    public void startResolutionForResult(final Activity activity, final int requestCode) throws IntentSender.SendIntentException {
        if (!hasResolution()) throw new IntentSender.SendIntentException("no resolution");
        final int resultCode = userDeclinesSignIn ? Activity.RESULT_CANCELED : Activity.RESULT_OK;
        if (resultCode == Activity.RESULT_OK) GoogleApiClient.signInRequired = false;
        // No screen is shown: the result is posted straight to the activity's onActivityResult,
        // where Play services starts the resolution activity.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                    m.setAccessible(true);
                    m.invoke(activity, requestCode, resultCode, new Intent());
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }

    @Override
    public String toString() { return "ConnectionResult{statusCode=" + errorCode + "}"; }
}
