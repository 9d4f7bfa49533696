package com.peltavik.an.en4399;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;
import com.welvaren.sdk.I18n;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.xutils.HttpUtils;
import com.welvaren.xutils.http.HttpCache;
import com.welvaren.xutils.http.client.HttpMethod;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Finds the SDK's code-built views on screen (by text, or an input by its hint) and waits with the clock running. */
abstract class UiHarness extends GameHarness {

    /** Runs the main looper, moving its clock on (page slides, delayed posts), until the condition holds. */
    void waitFor(String what, BooleanSupplier done) {
        // A 15 s real-time cap; on timeout the message lists every text shown in dialogs.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what + "; on screen: " + texts());
            // Each pass advances the looper clock 50 ms and sleeps 10 ms of real time, so work on
            // other threads, such as network calls, can finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    /** A shown view whose text (or, for an input, hint) is the code's text translated as the SDK does; latest window first, buttons first. */
    View find(String text) {
        // Tests name the code's own text; it is translated the same way the SDK's views are.
        String shown = I18n.translate(text);
        List<View> roots = new ArrayList<>();
        // Dialogs come in the order they were shown; reversing them searches the latest first,
        // with the activity window last.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) roots.add(d.getWindow().getDecorView());
        Collections.reverse(roots);
        roots.add(activity.getWindow().getDecorView());
        for (View root : roots) {
            // Within a window, buttons are tried before other text views, so a button wins over a
            // label with the same text.
            View v = find(root, shown, true);
            if (v == null) v = find(root, shown, false);
            if (v != null) return v;
        }
        return null;
    }

    private static View find(View v, String text, boolean button) {
        if (v instanceof TextView && v.isShown() && (!button || v instanceof Button)) {
            // An input matches on its hint, not on what has been typed into it.
            CharSequence s = v instanceof EditText ? ((EditText) v).getHint() : ((TextView) v).getText();
            if (s != null && text.equals(s.toString())) return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text, button);
                if (f != null) return f;
            }
        }
        return null;
    }

    private String texts() {
        StringBuilder b = new StringBuilder();
        // Only dialog windows are listed; the activity's views are left out.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) texts(d.getWindow().getDecorView(), b);
        return b.toString();
    }

    private static void texts(View v, StringBuilder b) {
        if (v instanceof TextView && v.isShown()) b.append('[').append(((TextView) v).getText()).append(']');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), b);
    }

    boolean shown(String text) {
        return find(text) != null;
    }

    /** Clicks once the page has settled: a click during a page slide is ignored by the SDK, as on a device. */
    void click(String text) {
        // Waits for the view, lets 400 ms pass so a page slide can end, then waits again because
        // the slide may have replaced the view.
        waitFor(text, () -> shown(text));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        waitFor(text, () -> shown(text));
        find(text).performClick();
        // Another 400 ms lets the slide started by the click end before the next step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    void type(String hint, String value) {
        waitFor(hint, () -> shown(hint));
        ((EditText) find(hint)).setText(value);
    }

    /** What a new process starts without, beyond the harness's singletons: the login state and the HTTP cache. */
    @Before
    public void freshProcess() throws Exception {
        // Each field must exist, or getDeclaredField throws and every test in the harness fails.
        for (String name : new String[] { "currentUser", "userStore", "userList", "loginDialog", "context" }) {
            Field f = LoginManager.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        }
        Field cache = HttpCache.class.getDeclaredField("entries");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(HttpUtils.sHttpCache)).clear();
        HttpUtils.sHttpCache.setEnabled(HttpMethod.GET, true);
        HttpCache.setDefaultExpiryTime(60000);
    }

    /** The next start of the app: a new process keeps only what was saved (preferences, files). */
    void restart() throws Exception {
        // The old activity is destroyed first, so nothing from it runs after the state is reset.
        controller.pause().stop().destroy();
        // Harness singletons are reset first, then login state and cache, leaving only saved
        // preferences and files.
        resetSingletons();
        freshProcess();
        UnityPlayer.messages.clear();
        launch();
    }

    /** The system's answer to the SDK's last runtime-permission request. */
    void answer(String permission, boolean granted) {
        ShadowActivity.PermissionsRequest r = shadowOf(activity).getLastRequestedPermission();
        // Only the first permission of the last request is checked and answered.
        assertEquals(permission, r.requestedPermissions[0]);
        // Granted in the shadow too, so a later permission check agrees with the answer given.
        if (granted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
        activity.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, new int[] { granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED });
    }

    int unityCount(String method) {
        int n = 0;
        // Locked on the list, so the count is not taken while another thread appends a message.
        synchronized (UnityPlayer.messages) {
            for (String[] m : UnityPlayer.messages) if (m[1].equals(method)) n++;
        }
        return n;
    }

    boolean unityGot(String method) {
        return unityCount(method) > 0;
    }
}
