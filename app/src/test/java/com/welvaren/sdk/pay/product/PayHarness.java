package com.welvaren.sdk.pay.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Spinner;

import com.lanvelor.utils.Config;
import com.peltavik.an.en4399.GameHarness;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

/** The pay tests' own steps: login, open the region-6 top-up dialog, find the pay page. */
public abstract class PayHarness extends GameHarness {

    /** The channel switches are statics that outlive a test: each test starts them off (View.GONE). */
    @Before
    public void switchesOff() throws Exception {
        // Only static ints whose names end in Visibility or Flag are reset. A switch named
        // otherwise keeps its value from the previous test.
        for (Class<?> c : new Class<?>[] { TopUpConfig.class, com.welvaren.sdk.pay.dialog.PayConfig.class }) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == int.class && f.getName().matches(".*(Visibility|Flag)")) {
                    f.setAccessible(true);
                    f.setInt(null, View.GONE);
                }
            }
        }
    }

    protected void login() {
        launch().login();
        awaitUnity("OnComplete");
    }

    TopUpDialog openTopUp() {
        // Cleared so the wait below holds until this login's config arrives. A previous test's
        // value would otherwise pass it at once.
        TopUpConfig.areaCode = null;
        login();
        await(() -> TopUpConfig.areaCode != null);
        // The amount is "50" and the last argument, "cb-1", is the callback_info that PayJobTest
        // finds in the order's params.
        activity.pay(Config.suid, "Gems", "", "50", "1", 1, "gem_100", "Gem", "s1", "hero", "r1", "10", "cb-1");
        idle(20);
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        // The dialog is reached through the host field of the content's first child.
        return ((FocusFrameLayout) content.getChildAt(0)).host;
    }

    /** Chooses the country in the dialog's own spinner. */
    void country(String name) {
        ((Spinner) CountrySpinnerAdapter.spinnerView).setSelection(Arrays.asList(CountrySpinnerAdapter.COUNTRIES).indexOf(name));
        // Idling lets the spinner's selection callback run before region is read.
        idle(20);
        assertEquals(name, TopUpDialog.region);
    }

    /** The web view of the latest dialog when that dialog is a pay page (WebViewDialog), else null. */
    protected static WebView payPage() {
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ViewGroup page = (ViewGroup) content.getChildAt(0);
        // A pay page keeps its WebView as the second child. Any other layout gives null, so
        // callers can poll for it.
        return page.getChildCount() > 1 && page.getChildAt(1) instanceof WebView ? (WebView) page.getChildAt(1) : null;
    }

    protected void await(BooleanSupplier done) {
        // Fails after 15 seconds, idling the main looper 20 ms between checks.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("condition never met");
            idle(20);
        }
    }

    /** A pay/util/config answer: the pay_list (JSON with ' for ") and other content keys, nested as the server sends them. */
    protected static String configReply(String payList, String... keyValues) throws JSONException {
        // pay_list and content are each sent as strings inside JSON. Every ' becomes ", so values
        // can't contain an apostrophe. keyValues must come in pairs: an odd count throws at the
        // last key.
        JSONObject content = new JSONObject().put("pay_list", payList.replace('\'', '"'));
        for (int i = 0; i < keyValues.length; i += 2) content.put(keyValues[i], keyValues[i + 1]);
        return new JSONObject().put("code", "0").put("content", content.toString()).toString();
    }
}
