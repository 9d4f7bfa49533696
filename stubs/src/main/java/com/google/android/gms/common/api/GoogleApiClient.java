// Stand-in for Google Play services' com.google.android.gms.common.api.GoogleApiClient (Games v1 era). connect() answers on
// the main thread: onConnected, or, while the device's player is not signed in (test switch signInRequired),
// onConnectionFailed with a ConnectionResult that has a resolution (see ConnectionResult).
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Concrete here and bound to no service; the real GoogleApiClient is abstract and its builder
 * returns an implementation.
 */
public class GoogleApiClient {
    /** Test switch: true = the player must sign in first (connect fails with a resolution). */
    public static volatile boolean signInRequired;

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);
        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    private final Context context;
    private final List<ConnectionCallbacks> callbacks = new ArrayList<ConnectionCallbacks>();
    private final List<OnConnectionFailedListener> failedListeners = new ArrayList<OnConnectionFailedListener>();
    private final List<Api> apis = new ArrayList<Api>();
    private final List<Scope> scopes = new ArrayList<Scope>();
    private volatile boolean connected, connecting;

    private GoogleApiClient(Builder b) {
        context = b.context;
        callbacks.addAll(b.callbacks);
        failedListeners.addAll(b.failedListeners);
        apis.addAll(b.apis);
        scopes.addAll(b.scopes);
    }

    public Context getContext() { return context; }

    public List<Api> getApis() { return apis; }

    public List<Scope> getScopes() { return scopes; }

    public boolean isConnected() { return connected; }

    public boolean isConnecting() { return connecting; }

    /**
     * The answer depends only on the signInRequired switch and is posted to the main looper; the
     * real client binds to Google Play services.
     */
    public void connect() {
        if (connected || connecting) return;
        connecting = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!connecting) return;
                connecting = false;
                if (signInRequired) {
                    ConnectionResult r = new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED);
                    for (OnConnectionFailedListener l : new ArrayList<OnConnectionFailedListener>(failedListeners)) l.onConnectionFailed(r);
                } else {
                    connected = true;
                    for (ConnectionCallbacks c : new ArrayList<ConnectionCallbacks>(callbacks)) c.onConnected(null);
                }
            }
        });
    }

    public void disconnect() {
        connected = false;
        connecting = false;
    }

    public static final class Builder {
        private final Context context;
        private final List<ConnectionCallbacks> callbacks = new ArrayList<ConnectionCallbacks>();
        private final List<OnConnectionFailedListener> failedListeners = new ArrayList<OnConnectionFailedListener>();
        private final List<Api> apis = new ArrayList<Api>();
        private final List<Scope> scopes = new ArrayList<Scope>();

        public Builder(Context context) { this.context = context; }

        public Builder addConnectionCallbacks(ConnectionCallbacks listener) { callbacks.add(listener); return this; }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) { failedListeners.add(listener); return this; }

        public Builder addApi(Api api) { apis.add(api); return this; }

        public Builder addScope(Scope scope) { scopes.add(scope); return this; }

        public GoogleApiClient build() { return new GoogleApiClient(this); }
    }
}
