// Stand-in for the Facebook Android SDK's com.facebook.FacebookSdk (not available here): keeps the app context and app id.
package com.facebook;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public final class FacebookSdk {
    private static Context applicationContext;
    private static String applicationId;

    public static synchronized void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
        if (applicationId == null) {
            try {
                ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                Object id = ai.metaData == null ? null : ai.metaData.get("com.facebook.sdk.ApplicationId");
                if (id instanceof String) applicationId = ((String) id).startsWith("fb") ? ((String) id).substring(2) : (String) id;
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
    }

    public static synchronized boolean isInitialized() { return applicationContext != null; }

    /**
     * Returns null before sdkInitialize; the real SDK throws FacebookSdkNotInitializedException
     * here and in getApplicationId.
     */
    public static Context getApplicationContext() { return applicationContext; }

    public static String getApplicationId() { return applicationId; }

    public static void setApplicationId(String id) { applicationId = id; }
}
