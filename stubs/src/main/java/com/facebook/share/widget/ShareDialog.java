// Stand-in for the Facebook Android SDK's com.facebook.share.widget.ShareDialog: show() keeps the content in `shared` and
// hands the outcome back through the activity's onActivityResult (request code 64207) to the registered callback.
// Test hooks: nextCancel / nextError make the next share cancelled or failed; otherwise it succeeds.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ShareDialog {
    public static final List<ShareContent> shared = Collections.synchronizedList(new ArrayList<ShareContent>());
    public static volatile boolean nextCancel;
    public static volatile String nextError;

    private final Activity activity;
    private static final Object CANCELLED = new Object();
    private final LinkedList<Object> pending = new LinkedList<Object>(); // Sharer.Result, FacebookException or CANCELLED, in order

    public ShareDialog(Activity activity) { this.activity = activity; }

    /**
     * Always true here; the real check depends on whether the Facebook app or a web dialog can
     * share that content type.
     */
    public static boolean canShow(Class<? extends ShareContent> contentType) { return true; }

    public boolean canShow(ShareContent content) { return content != null; }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(CallbackManagerImpl.SHARE_REQUEST_CODE, new CallbackManagerImpl.Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                Object result = pending.poll();
                if (result instanceof Sharer.Result) callback.onSuccess((Sharer.Result) result);
                else if (result instanceof FacebookException) callback.onError((FacebookException) result);
                else callback.onCancel();
                return true;
            }
        });
    }

    /**
     * Shows nothing: the outcome comes at once from the test hooks, where the real dialog lets the
     * person share.
     */
    public void show(ShareContent content) {
        int resultCode = Activity.RESULT_OK;
        if (nextCancel) {
            nextCancel = false;
            pending.add(CANCELLED);
            resultCode = Activity.RESULT_CANCELED;
        } else if (nextError != null) {
            pending.add(new FacebookException(nextError));
            nextError = null;
        } else {
            shared.add(content);
            pending.add(new Sharer.Result(String.valueOf(System.currentTimeMillis())));
        }
        CallbackManagerImpl.sendResult(activity, CallbackManagerImpl.SHARE_REQUEST_CODE, resultCode, new Intent());
    }
}
