// Stand-in for the Chartboost SDK's com.chartboost.sdk.Chartboost: records each call in `calls`, does nothing else.
package com.chartboost.sdk;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Chartboost {
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    public static void startWithAppId(Activity activity, String appId, String appSignature) { calls.add("startWithAppId " + appId + " " + appSignature); }

    public static void onCreate(Activity activity) { calls.add("onCreate"); }

    public static void onStart(Activity activity) { calls.add("onStart"); }

    public static void onResume(Activity activity) { calls.add("onResume"); }

    public static void onPause(Activity activity) { calls.add("onPause"); }

    public static void onStop(Activity activity) { calls.add("onStop"); }

    public static void onDestroy(Activity activity) { calls.add("onDestroy"); }
}
