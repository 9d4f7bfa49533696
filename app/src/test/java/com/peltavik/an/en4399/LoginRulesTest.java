/*
 * Covers login edge cases against the harness's server: the password length check, a wrong
 * password and its retry, a bind conflict with an existing Facebook or Google account, a refused
 * auto-login, and the saved-account list. Accounts are seeded with server.addAccount before
 * launch. The UI is driven by its visible labels through click and type, which wait until each
 * label is shown. Config and the recorded server requests are read only after the awaited Unity
 * message or a polled condition.
 */
package com.peltavik.an.en4399;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.lanvelor.utils.Config;
import com.unity3d.player.UnityPlayer;
import com.welvaren.sdk.I18n;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.standin.PlatformServer;
import java.net.URL;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginRulesTest extends UiHarness {
    /**
     * Fills both inputs by their hints and submits; it does not wait for any answer.
     */
    void logIn(String name, String password) {
        type("请输入账号", name);
        type("请输入密码", password);
        click("登录");
    }

    @Test
    public void passwordLengthThenWrongPassword() {
        server.addAccount("alice", "abc123");
        launch().switchUser();
        click("账号登录");
        // Passwords of 5 and 33 characters fall outside 6 to 32, so each one shows the length
        // toast and neither reaches the server.
        logIn("alice", "abc12");
        logIn("alice", "x".repeat(33));
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(I18n.translate("密码长度为6-32位"), ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.requests("user/entry/login").size());

        // 32 characters is inside the range, so this attempt is sent and fails on the password
        // instead.
        logIn("alice", "y".repeat(32));
        waitFor("password alert", () -> shown("帳號或密碼輸入錯誤"));
        assertTrue(shown("alice"));
        assertTrue(shown("找回密碼"));
        click("再試一次");
        // Retrying from the alert tells Unity nothing.
        assertTrue(UnityPlayer.messages.isEmpty());
        logIn("alice", "abc123");
        awaitUnity("OnComplete");
        assertEquals("alice", Config.username);
        // The rejected attempt and the accepted one both reach the server.
        assertEquals(2, server.requests("user/entry/login").size());
    }

    /** A guest binding to a Facebook/Google account the platform already holds (2003/2004) is offered that sign-in.
     *  The stand-ins give a new token at each sign-in, so the known token goes to the SDK's own token login. */
    @Test
    public void boundProviderConflictOffersThatSignIn() throws Exception {
        launch().login();
        awaitUnity("OnComplete");
        String guest = Config.username;
        UnityPlayer.messages.clear();
        // Calling the server's token-login paths directly creates accounts for these tokens, so
        // the bind attempts below meet an account that already exists.
        new URL(server.root() + "user/fb/login_with_token?fb_access_token=fb-known").openStream().close();
        new URL(server.root() + "user/google/login_with_token?id_token=gid-known").openStream().close();

        LoginManager.getInstance().loginFacebook(7, "fb-known");
        waitFor("2003", () -> shown("您已经绑定facebook账号,是否使用facebook账号登录？"));
        click("No");
        // Declining keeps the guest logged in.
        assertEquals(guest, LoginManager.getInstance().getCurrentUser().userName);

        LoginManager.getInstance().loginGoogle(7, "gid-known");
        waitFor("2004", () -> shown("您已经绑定google账号,是否使用google账号登录？"));
        click("Yes");
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        // Accepting starts the Google sign-in activity with request code 6.
        assertEquals(6, signIn.requestCode);
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent());
        awaitUnity("OnComplete");
        assertTrue(Config.username, Config.username.startsWith("google_"));
    }

    @Test
    public void refusedAutoLoginDropsTheSavedUser() throws Exception {
        launch().login();
        awaitUnity("OnComplete");
        server.stop(); // a platform that no longer knows the saved login
        server = new PlatformServer().start(0);
        // The app reads its server root from the manifest metadata key welvaren.server_root, so
        // the new server's root must be set there before the restart.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putString("welvaren.server_root", server.root());
        restart();
        activity.login();
        waitFor("account form", () -> shown("请输入账号"));
        // The refused auto-login shows this toast and falls back to the account form without
        // telling Unity.
        assertEquals("autoStr expired", ShadowToast.getTextOfLatestToast());
        assertFalse(unityGot("OnComplete"));

        restart();
        activity.login(); // nothing saved any more: a guest again
        awaitUnity("OnComplete");
        // The first restart sent the one auto_login. Only the second restart's guest login reaches
        // direct_login, because nothing is saved any more.
        assertEquals(1, server.requests("service/user/auto_login").size());
        assertEquals(1, server.requests("user/entry/direct_login").size());
    }

    @Test
    public void savedAccountListLogsInAndDeletes() {
        server.addAccount("alice", "abc123");
        server.addAccount("bob", "abc456");
        launch().switchUser();
        click("账号登录");
        logIn("alice", "abc123");
        awaitUnity("OnComplete");
        activity.switchUser();
        click("切换账号");
        logIn("bob", "abc456");
        // UnityPlayer.messages still holds alice's OnComplete, so waiting on it would return at
        // once, and the test polls Config for bob instead.
        waitFor("bob", () -> "bob".equals(Config.username));
        UnityPlayer.messages.clear();

        activity.switchUser();
        click("切换账号");
        // ▼ opens the list of saved accounts.
        click("▼");
        click("alice");
        click("进入游戏");
        awaitUnity("OnComplete");
        assertEquals("alice", Config.username);
        assertEquals(2, server.requests("user/entry/login").size());

        activity.switchUser();
        click("切换账号");
        click("▼");
        // In the manage mode, picking bob and confirming removes him. The list is then toggled
        // twice so that it is drawn again without him.
        click("管理");
        click("bob");
        click("确定");
        click("▼");
        click("▼");
        assertTrue(shown("alice"));
        assertNull(find("bob"));
    }
}
