// Stand-in for the Facebook Android SDK's com.facebook.appevents.AppEventsLogger: records each call in `calls`.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.List;

public class AppEventsLogger {
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    private AppEventsLogger() { }

    public static AppEventsLogger newLogger(Context context) { return new AppEventsLogger(); }

    public static void activateApp(Context context) { calls.add("activateApp"); }

    public void logEvent(String eventName) { calls.add("logEvent " + eventName); }

    public void logEvent(String eventName, Bundle parameters) { calls.add("logEvent " + eventName + " " + parameters); }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency) {
        calls.add("logPurchase " + purchaseAmount.toPlainString() + " " + currency.getCurrencyCode());
    }
}
