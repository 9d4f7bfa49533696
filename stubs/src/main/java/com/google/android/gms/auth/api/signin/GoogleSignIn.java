// Stand-in for Google Play services' com.google.android.gms.auth.api.signin.GoogleSignIn. The device's Google account is
// accountId/accountEmail/accountName (test hooks; accountEmail null = no account). The sign-in screen's answer is the
// Intent given to getSignedInAccountFromIntent: null (back pressed) = cancelled (12501), else the device account with a
// fresh id token.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import java.util.UUID;

public final class GoogleSignIn {
    public static String accountId = "110000000000000000001", accountEmail = "player@example.com", accountName = "Test Player";
    static GoogleSignInOptions lastOptions;
    static GoogleSignInAccount signedIn;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) { return new GoogleSignInClient(options); }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) { return new GoogleSignInClient(options); }

    /**
     * Kept only in memory, so it is lost with the process, where the SDK keeps the account in
     * storage across restarts.
     */
    public static GoogleSignInAccount getLastSignedInAccount(Context context) { return signedIn; }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null) return new Task<GoogleSignInAccount>(null, new ApiException(12501));
        if (accountEmail == null) return new Task<GoogleSignInAccount>(null, new ApiException(4));
        GoogleSignInOptions o = lastOptions != null ? lastOptions : GoogleSignInOptions.DEFAULT_SIGN_IN;
        signedIn = new GoogleSignInAccount(accountId, o.serverClientId == null ? null : "gid." + UUID.randomUUID(),
                o.email ? accountEmail : null, accountName);
        return new Task<GoogleSignInAccount>(signedIn, null);
    }
}
