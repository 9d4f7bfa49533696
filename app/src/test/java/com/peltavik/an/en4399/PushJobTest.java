/*
 * Tests both push paths. An incoming FCM message, built as an intent and run through
 * MyFcmListenerService, shows a notification whose tap opens its URL or the app. A token refresh,
 * run through MyInstanceIDListenerService, registers the token with the server for the logged-in
 * suid. Registrations arrive asynchronously, so awaitRegistrations polls the server's request log
 * while the looper runs.
 */
package com.peltavik.an.en4399;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;
import com.lanvelor.utils.Config;
import com.welvaren.hw.push.MyFcmListenerService;
import com.welvaren.hw.push.MyInstanceIDListenerService;
import com.welvaren.standin.PlatformServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PushJobTest extends GameHarness {
    /**
     * The arguments alternate key and value. An odd count makes kv[i + 1] run past the end and
     * throw ArrayIndexOutOfBoundsException.
     */
    private void deliver(String... kv) {
        Intent msg = new Intent("com.google.firebase.MESSAGING_EVENT");
        for (int i = 0; i < kv.length; i += 2) msg.putExtra(kv[i], kv[i + 1]);
        Robolectric.buildService(MyFcmListenerService.class, msg).create().startCommand(0, 1);
    }

    @Test
    public void fcmMessageShowsNotificationThatOpensItsUrlOrTheApp() {
        Context app = RuntimeEnvironment.getApplication();
        ShadowNotificationManager nm = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // A message without trigger_operation shows nothing.
        deliver("title", "Ignored", "description", "no trigger", "message_id", "m0");
        assertEquals(0, nm.size());
        deliver("trigger_operation", "open_url", "url", "https://game.example/event", "title", "Event", "description", "Starts now", "message_id", "m1");
        deliver("trigger_operation", "open_app", "title", "Back", "description", "Come back", "message_id", "m2");
        assertEquals(2, nm.size());

        // Notifications are posted with their message_id as tag and id 0.
        Notification n = nm.getNotification("m1", 0);
        assertEquals("Event", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Starts now", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.drawable.app_icon, n.getSmallIcon().getResId());
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, tap.getAction());
        assertEquals("https://game.example/event", tap.getDataString());
        tap = shadowOf(nm.getNotification("m2", 0).contentIntent).getSavedIntent();
        // An open_app message opens MainActivity rather than a URL.
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
    }

    private List<PlatformServer.Request> awaitRegistrations(int n) {
        // This allows at most 200 rounds of 20 ms looper time, then requires exactly n, so one
        // registration too many fails as well.
        for (int i = 0; i < 200 && server.requests("push/token/register").size() < n; i++) idle(20);
        List<PlatformServer.Request> r = server.requests("push/token/register");
        assertEquals(n, r.size());
        return r;
    }

    @Test
    public void refreshedTokenIsRegisteredForTheLoggedInUser() {
        launch().login();
        awaitUnity("OnComplete");
        String token = FirebaseInstanceId.getInstance().getToken();
        awaitRegistrations(1); // the login registers the current token too
        // Starting the instance-ID listener service causes the second registration, which is sent
        // with the current suid.
        Robolectric.buildService(MyInstanceIDListenerService.class).create().startCommand(0, 1);
        Map<String, String> p = awaitRegistrations(2).get(1).params();
        assertEquals(Config.suid, p.get("suid"));
        // The server keeps the token under that suid.
        assertEquals(token, server.pushToken(Config.suid));
    }
}
