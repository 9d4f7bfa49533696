/*
 * Checks what start-up does on its own: it fetches the ad SDK keys from the server's
 * game_adv_conf, passes them to Chartboost and InMobi, and logs an activity_open event. A pause is
 * then forwarded to Chartboost.
 */
package com.peltavik.an.en4399;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.chartboost.sdk.Chartboost;
import com.inmobi.sdk.InMobiSdk;
import com.lanvelor.utils.Config;
import com.welvaren.standin.PlatformServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartupJobTest extends UiHarness {
    @Test
    public void startUpFetchesTheMediaConfigAndReportsTheOpen() {
        // The server is told the Chartboost app id and signature and the InMobi account before the
        // app starts.
        server.setMediaConfig("cb-app", "cb-sig", "im-account");
        launch();
        waitFor("media config", () -> Chartboost.calls.contains("startWithAppId cb-app cb-sig"));
        assertTrue(InMobiSdk.calls.contains("init im-account"));
        // The config request carries the app's CLIENT_ID.
        assertEquals(Config.CLIENT_ID, server.requests("setting/game/game_adv_conf").get(0).params().get("client_id"));
        boolean opened = false;
        // Several events may be logged, so the test scans all of them for activity_open.
        for (PlatformServer.Request r : server.requests("log/event")) opened |= "activity_open".equals(r.params().get("event_name"));
        assertTrue(opened);

        controller.pause();
        assertTrue(Chartboost.calls.contains("onPause"));
        controller.resume();
    }
}
