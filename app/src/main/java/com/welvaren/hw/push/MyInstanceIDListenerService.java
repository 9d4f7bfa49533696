/*
 * Each refresh reads the current token from FirebaseInstanceId and hands it, with the application
 * context, to Welvaren.onTokenRefresh.
 */
package com.welvaren.hw.push;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.welvaren.net.Welvaren;

/**
 * Forwards each refreshed FCM registration token to Welvaren.
 */
public class MyInstanceIDListenerService extends FirebaseInstanceIdService {

    /**
     * Last token read; null until the first refresh and only written in onTokenRefresh.
     */
    private String mToken = null;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("", "Token注册服务已经开启");
    }

    @Override
    public void onTokenRefresh() {
        Log.d("", "Token已经完成注册");
        mToken = FirebaseInstanceId.getInstance().getToken();
        Welvaren.onTokenRefresh(this.getApplicationContext(), mToken);
    }

}
