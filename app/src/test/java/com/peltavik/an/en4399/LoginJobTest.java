/*
 * Drives the SDK's login pages through Robolectric and the UiHarness helpers, then checks the
 * result in two places: the Config fields the game reads and the requests the harness's server
 * recorded. Each test starts from launch() and waits for the OnComplete message to Unity before it
 * reads Config. Tests that log in twice first clear UnityPlayer.messages, so the second awaitUnity
 * waits for a new OnComplete instead of returning the first one.
 */
package com.peltavik.an.en4399;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.lanvelor.utils.Config;
import com.unity3d.player.UnityPlayer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginJobTest extends UiHarness {
    @Test
    public void firstLoginIsAGuest() {
        // With nothing saved, login() needs no clicks: the first login ends as a guest account.
        launch().login();
        awaitUnity("OnComplete");
        assertTrue(Config.username, Config.username.startsWith("guest_"));
        // The suid in Config must be the one the server holds for that guest name.
        assertEquals(server.account(Config.username).suid, Config.suid);
        assertFalse(Config.timestamp.isEmpty());
    }

    @Test
    public void registerThenLogInWithPassword() {
        launch().switchUser();
        // The same label is clicked twice: this click opens the form, and the click after typing
        // submits it.
        click("注册账号");
        type("请输入账号", "alice");
        type("请输入密码", "secret1");
        click("注册账号");
        awaitUnity("OnComplete");
        assertEquals("alice", Config.username);
        assertEquals("secret1", server.account("alice").password);
        String suid = Config.suid;

        // Without clearing both, the next awaitUnity and the username check would pass on the
        // registration's results.
        UnityPlayer.messages.clear();
        Config.username = null;
        activity.switchUser();
        click("切换账号");
        type("请输入账号", "alice");
        type("请输入密码", "secret1");
        click("登录");
        awaitUnity("OnComplete");
        assertEquals("alice", Config.username);
        // Logging in with the password reaches the same account, so the suid is unchanged.
        assertEquals(suid, Config.suid);
        // Registering sends no request to this path, so only the explicit login is counted.
        assertEquals(1, server.requests("user/entry/login").size());
        for (String path : new String[] { "user/entry/register", "user/entry/login" }) { // the password stays out of the URL
            assertFalse(server.requests(path).get(0).query().contains("user_pwd"));
        }
    }

    @Test
    public void secondStartAutoLogsInTheSavedUserThroughTheSwitchPage() throws Exception {
        launch().login();
        awaitUnity("OnComplete");
        String guest = Config.username;
        // restart() keeps only saved state, so the guest the switch page shows must come from what
        // the first run stored.
        restart();
        activity.login();
        waitFor("switch page", () -> shown("进入游戏") && shown(guest));
        // Auto-login stops on the switch page, and nothing reaches Unity until the player
        // confirms.
        assertFalse(unityGot("OnComplete"));
        click("进入游戏");
        awaitUnity("OnComplete");
        assertEquals(guest, Config.username);
        assertEquals(1, server.requests("service/user/auto_login").size());
        assertEquals(1, server.requests("user/entry/direct_login").size());
    }

    @Test
    public void facebookThenGoogleLogin() {
        launch().switchUser();
        click("Facebook");
        awaitUnity("OnComplete");
        assertTrue(Config.username, Config.username.startsWith("facebook_"));
        // The token the SDK holds after the Facebook login must be the one sent to the server as
        // fb_access_token.
        assertEquals(com.facebook.AccessToken.getCurrentAccessToken().getToken(),
                server.requests("user/fb/login_with_token").get(0).params().get("fb_access_token"));

        UnityPlayer.messages.clear();
        activity.switchUser();
        click("切换账号");
        click("Google");
        // Google sign-in runs as an activity for result, and the test answers RESULT_OK itself so
        // the SDK goes on.
        org.robolectric.shadows.ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent());
        awaitUnity("OnComplete");
        assertTrue(Config.username, Config.username.startsWith("google_"));
    }
}
