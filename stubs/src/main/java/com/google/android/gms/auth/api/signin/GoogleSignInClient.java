// Stand-in for Google Play services' com.google.android.gms.auth.api.signin.GoogleSignInClient: gives the sign-in screen's
// Intent (answered by GoogleSignIn.getSignedInAccountFromIntent) and signs out.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) { this.options = options; }

    public Intent getSignInIntent() {
        GoogleSignIn.lastOptions = options;
        return new Intent(ACTION_SIGN_IN);
    }

    public Task<Void> signOut() {
        GoogleSignIn.signedIn = null;
        // Returns a finished task, while Play services completes sign-out later.
        return new Task<Void>(null, null);
    }
}
