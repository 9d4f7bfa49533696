/*
 * Checks that MainActivity's game-log calls reach the server and arrive with the expected
 * parameters. After a guest login, it sends three event logs, a network check and a network log.
 * It then waits until the role_level event and two log/network requests have been recorded.
 * Finally it compares the parameters the server recorded for each request.
 */
package com.peltavik.an.en4399;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanvelor.utils.Config;
import com.welvaren.standin.PlatformServer;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameLogJobTest extends UiHarness {
    Map<String, String> event(String name) {
        // Returns the params of the first log/event request with this event_name, or null if none
        // has arrived yet, which the wait below relies on.
        for (PlatformServer.Request r : server.requests("log/event")) if (name.equals(r.params().get("event_name"))) return r.params();
        return null;
    }

    @Test
    public void gameLogsReachTheServer() {
        launch().login();
        awaitUnity("OnComplete");
        activity.logSelectServer("1", Config.username, "s9");
        activity.logCreateRole("r1", "Hero", "s9", "Server 9");
        activity.logRoleLevel("12", "s9");
        activity.checkNetWork(server.root() + "ping");
        activity.sendNetWorkLog("t1", "lag", "300ms");
        // Polls until both conditions hold, since every check below reads the recorded requests.
        waitFor("logs", () -> event("role_level") != null && server.requests("log/network").size() == 2);

        assertEquals("s9", event("login_server").get("detail"));
        assertEquals(Config.suid, event("login_server").get("suid"));
        assertEquals("Hero", event("create_role").get("detail"));
        assertEquals("12", event("role_level").get("detail"));
        // checkNetWork requested the given URL exactly once.
        assertEquals(1, server.requests("ping").size());
        Map<String, String> check = null, sent = null;
        for (PlatformServer.Request r : server.requests("log/network")) {
            // The request with type "check" is the network check, and the other one is
            // sendNetWorkLog's.
            if ("check".equals(r.params().get("type"))) check = r.params(); else sent = r.params();
        }
        assertEquals(server.root() + "ping", check.get("test"));
        // A successful check's detail starts with "ok ", and the detail is passed as the assert's
        // message so a failure shows it.
        assertTrue(check.get("detail"), check.get("detail").startsWith("ok "));
        assertEquals("t1", sent.get("test"));
        assertEquals("lag", sent.get("type"));
        assertEquals("300ms", sent.get("detail"));
        assertEquals(Config.suid, sent.get("suid"));
    }
}
