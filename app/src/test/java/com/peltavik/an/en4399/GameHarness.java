/*
 * Base for the Robolectric tests. Before each test, it clears the listed static singleton fields,
 * starts a PlatformServer on a free port, writes its root into the app's meta-data, grants
 * READ_PHONE_STATE and empties UnityPlayer.messages. After each test, it tears down any launched
 * activity and stops the server. launch builds MainActivity and fills controller and activity for
 * subclasses. awaitUnity and idle pump the main looper on the test thread so that posted callbacks
 * run.
 */
package com.peltavik.an.en4399;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;
import com.welvaren.standin.PlatformServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts the platform stand-in, points the app's server setting at it and launches MainActivity from the manifest. */
public abstract class GameHarness {
    protected PlatformServer server;
    /**
     * Null until launch, which lets stopServer skip the teardown for tests that never launched.
     */
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    /** The SDK's singletons outlive a test in Robolectric's shared sandbox: each test starts them anew. */
    static final String[] SINGLETONS = { "com.welvaren.net.Plugin", "com.welvaren.net.Welvaren", "com.welvaren.sdk.TrackingHelper",
            "com.welvaren.sdk.WelvarenMedia", "com.welvaren.sdk.WelvarenSDK", "com.welvaren.sdk.base.data.DeviceInfo",
            "com.welvaren.sdk.base.push.PushManager", "com.welvaren.sdk.base.login.LoginFailDialog", "com.welvaren.sdk.base.login.LoginManager",
            "com.welvaren.sdk.pay.specialway.SsjjThaiSsjjEasy2Pay", "com.welvaren.sdk.pay.channel.GooglePayManager",
            "com.welvaren.sdk.pay.dialog.EasyPayOrderManager", "com.welvaren.sdk.pay.dialog.PayItemStore", "com.welvaren.sdk.pay.dialog.PayConfig",
            "com.welvaren.sdk.pay.order.OrderManager", "com.welvaren.sdk.pay.assistant.AssistantPayConfig", "com.welvaren.sdk.pay.product.PaypalPayManager",
            "com.welvaren.sdk.pay.product.CardPayManager", "com.welvaren.sdk.pay.product.CardInfoStore", "com.welvaren.sdk.pay.product.BridgePayManager",
            "com.welvaren.sdk.pay.product.MolPayManager", "com.welvaren.sdk.pay.product.TopUpConfig", "com.welvaren.hw.push.PushNotificationHelper" };

    /**
     * For each listed class, sets to null every static, non-final field whose type is the class
     * itself, such as PushNotificationHelper.sInstance, so the next getInstance builds a fresh
     * instance. Static fields of other types are left alone, and a listed name that cannot be
     * loaded makes Class.forName throw and fails setup.
     */
    static void resetSingletons() throws Exception {
        for (String name : SINGLETONS) {
            for (java.lang.reflect.Field f : Class.forName(name).getDeclaredFields()) {
                int mod = f.getModifiers();
                if (java.lang.reflect.Modifier.isStatic(mod) && !java.lang.reflect.Modifier.isFinal(mod) && f.getType().getName().equals(name)) {
                    // Needed because holders such as PushNotificationHelper.sInstance are private.
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
    }

    @Before
    public void startServer() throws Exception {
        // Runs first, before anything in this test can call getInstance.
        resetSingletons();
        server = new PlatformServer().start(0);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("welvaren.server_root", server.root());
        // Granted up front so that every test starts with this permission already held.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        // Sends Robolectric's log output to standard output.
        org.robolectric.shadows.ShadowLog.stream = System.out;
        // Otherwise, messages left over from an earlier test could satisfy awaitUnity.
        UnityPlayer.messages.clear();
    }

    @After
    public void stopServer() {
        // Ends the activity in lifecycle order: pause, stop, then destroy.
        if (controller != null) controller.pause().stop().destroy();
        server.stop();
    }

    protected MainActivity launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        return activity;
    }

    /** Runs the main looper (where the HTTP callbacks arrive) until the game gets the message, and returns its text. */
    protected String awaitUnity(String method) {
        // Checks before pumping, so it returns m[2], the text of the first message whose method
        // matches, even if that message arrived before this call.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            synchronized (UnityPlayer.messages) {
                for (String[] m : UnityPlayer.messages) if (m[1].equals(method)) return m[2];
            }
            idle(20);
        }
        // fail throws, so the null return is never reached.
        fail("Unity never got " + method);
        return null;
    }

    protected void idle(long ms) {
        // Idles both before and after the sleep, so callbacks posted from other threads during the
        // sleep run before it returns.
        shadowOf(Looper.getMainLooper()).idle();
        try { Thread.sleep(ms); } catch (InterruptedException e) { throw new RuntimeException(e); }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
