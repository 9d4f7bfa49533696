// Stand-in for the AppsFlyer SDK's com.appsflyer.AppsFlyerLib: records each call in `calls`, does nothing else.
package com.appsflyer;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class AppsFlyerLib {
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() { return instance; }

    public void setImeiData(String imei) { calls.add("setImeiData " + imei); }

    public void setAndroidIdData(String androidId) { calls.add("setAndroidIdData " + androidId); }

    public void startTracking(Application application, String devKey) { calls.add("startTracking " + devKey); }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) { calls.add("trackEvent " + eventName + " " + eventValues); }

    public void registerConversionListener(Context context, AppsFlyerConversionListener listener) { calls.add("registerConversionListener"); }
}
