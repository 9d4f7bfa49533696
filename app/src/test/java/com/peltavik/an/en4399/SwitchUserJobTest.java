/*
 * Logs in as a guest, then switches to a seeded account from the switch page and checks that
 * Config and the suid now belong to that account.
 */
package com.peltavik.an.en4399;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lanvelor.utils.Config;
import com.unity3d.player.UnityPlayer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SwitchUserJobTest extends UiHarness {
    @Test
    public void guestSwitchesToAnAccount() {
        // addAccount returns the suid the server gives bob, which Config.suid must equal after the
        // switch.
        String bob = server.addAccount("bob", "secret2");
        launch().login();
        awaitUnity("OnComplete");
        String guest = Config.username;
        UnityPlayer.messages.clear();

        activity.switchUser();
        click("切换账号");
        click("确定"); // leave the guest behind
        type("请输入账号", "bob");
        type("请输入密码", "secret2");
        click("登录");
        awaitUnity("OnComplete");
        assertEquals("bob", Config.username);
        assertEquals(bob, Config.suid);
        // The guest's name must be absent from every shown window.
        assertNull(find(guest));
    }
}
