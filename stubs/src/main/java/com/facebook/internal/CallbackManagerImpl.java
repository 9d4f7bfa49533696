// Stand-in for the Facebook Android SDK's com.facebook.internal.CallbackManagerImpl: request-code table, and the hand-back
// of a finished login/share to the calling activity's onActivityResult (as the SDK's own activity would do).
package com.facebook.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public final class CallbackManagerImpl implements CallbackManager {
    public static final int LOGIN_REQUEST_CODE = 64206, SHARE_REQUEST_CODE = 64207;
    private static final Map<Integer, Callback> staticCallbacks = new HashMap<Integer, Callback>();
    private final Map<Integer, Callback> callbacks = new HashMap<Integer, Callback>();

    public interface Callback {
        boolean onActivityResult(int resultCode, Intent data);
    }

    /**
     * Replaces any callback already held for the code; the real class keeps the first one and
     * rejects a null callback.
     */
    public static synchronized void registerStaticCallback(int requestCode, Callback callback) { staticCallbacks.put(requestCode, callback); }

    public void registerCallback(int requestCode, Callback callback) { callbacks.put(requestCode, callback); }

    public void unregisterCallback(int requestCode) { callbacks.remove(requestCode); }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Callback cb = callbacks.get(requestCode);
        if (cb == null) {
            synchronized (CallbackManagerImpl.class) { cb = staticCallbacks.get(requestCode); }
        }
        return cb != null && cb.onActivityResult(resultCode, data);
    }

    /** Delivers a result to activity.onActivityResult on the main thread, like the SDK's own activity finishing. */
    public static void sendResult(final Activity activity, final int requestCode, final int resultCode, final Intent data) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Looked up on Activity but invoked virtually, so the activity's own override
                    // receives the result.
                    Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                    m.setAccessible(true);
                    m.invoke(activity, requestCode, resultCode, data);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }
}
