package com.peltavik.an.en4399;

import static org.junit.Assert.assertTrue;

import com.lanvelor.utils.Config;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginJobTest extends GameHarness {
    @Test
    public void firstLoginIsAGuest() {
        launch().login();
        awaitUnity("OnComplete");
        assertTrue(Config.username, Config.username.startsWith("guest_"));
    }
}
