/*
 * Checks that the float bar's account button shows only after login and that binding an account
 * through it turns the guest into a named account. The bind must keep the guest's suid, and the
 * server must stop marking the account as a guest. The UI is driven through the harness's click,
 * type and shown, using the labels visible on screen.
 */
package com.peltavik.an.en4399;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import com.lanvelor.utils.Config;
import com.unity3d.player.UnityPlayer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class FloatBarJobTest extends UiHarness {
    @Test
    public void floatBarShowsOnceLoggedInAndBindsTheGuest() {
        launch().showFloatBar();
        idle(50);
        // Before login, the button labelled 账号 must not be on screen.
        assertFalse(shown("账号"));
        activity.login();
        awaitUnity("OnComplete");
        // Kept so that the bind can be checked to leave the suid unchanged.
        String guestSuid = Config.suid;
        // Cleared so that the awaitUnity below matches the bind's OnComplete and not the login's.
        UnityPlayer.messages.clear();

        click("账号");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // bind account
        click("绑定账号");
        type("请输入账号", "carol");
        type("请输入密码", "secret3");
        click("绑定账号");
        awaitUnity("OnComplete");
        assertEquals("carol", Config.username);
        assertEquals(guestSuid, Config.suid);
        // The server's record for carol is no longer a guest.
        assertFalse(server.account("carol").guest);
    }
}
