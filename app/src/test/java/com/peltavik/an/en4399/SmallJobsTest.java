/*
 * Covers the activity's smaller calls from the game. Grade and gotoNetworkSetting start intents,
 * Shake and StopShake drive the Vibrator, gethacker lists running processes, and showLog writes to
 * the log. Answers go to the Unity object names the game sets, and setDebug(true) adds toasts.
 * Most of the checks read Robolectric shadows; the object-name test reads UnityPlayer.messages,
 * where field 0 is the object and field 1 the method.
 */
package com.peltavik.an.en4399;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.provider.Settings;

import com.peltavik.an.en4399.wxapi.WXEntryActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SmallJobsTest extends GameHarness {
    @Test
    public void gradeAndNetworkSettingOpenTheirScreens() {
        launch().Grade("");
        // An empty address starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.Grade("market://details?id=com.peltavik.an.en4399");
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.peltavik.an.en4399", store.getDataString());
        activity.gotoNetworkSetting();
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void shakeProcessesAndLog() {
        ShadowVibrator vibrator = shadowOf((Vibrator) launch().getSystemService(Context.VIBRATOR_SERVICE));
        // Shake(400) vibrates for 400 ms until StopShake.
        activity.Shake(400);
        assertTrue(vibrator.isVibrating());
        assertEquals(400, vibrator.getMilliseconds());
        activity.StopShake();
        assertFalse(vibrator.isVibrating());

        ActivityManager.RunningAppProcessInfo game = new ActivityManager.RunningAppProcessInfo(), cheat = new ActivityManager.RunningAppProcessInfo();
        game.processName = "com.peltavik.an.en4399";
        cheat.processName = "com.cheat.engine";
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of(game, cheat));
        // gethacker joins the running process names in list order, each followed by %.
        assertEquals("com.peltavik.an.en4399%com.cheat.engine%", activity.gethacker());

        activity.showLog("from the game");
        assertTrue(ShadowLog.getLogsForTag("SDKUnity").stream().anyMatch(l -> l.msg.equals("from the game")));
    }

    private static String objectOf(String method) {
        // get() throws NoSuchElementException if no message for the method has arrived.
        return UnityPlayer.messages.stream().filter(m -> m[1].equals(method)).findFirst().get()[0];
    }

    @Test
    public void answersGoToTheObjectTheGameNamesAndDebugShowsToasts() {
        // setUpdateCallBack names the object for FBIsLoginCallBack, and
        // setAndroidCallbackUnityObjectName names the one for login answers.
        launch().setUpdateCallBack("GameRoot");
        activity.FBIsLogin();
        activity.setAndroidCallbackUnityObjectName("LoginPanel");
        activity.setDebug(true);
        activity.login();
        awaitUnity("OnComplete");
        assertEquals("GameRoot", objectOf("FBIsLoginCallBack"));
        assertEquals("LoginPanel", objectOf("OnComplete"));
        // The debug toast is posted, so the looper must run before it can be read.
        idle(0);
        assertEquals("登录成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weChatEntryTakesItsIntentAndFinishes() {
        // The entry activity handles the intent's command type 2 and finishes right after setup.
        WXEntryActivity wx = Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtra("_wxapi_command_type", 2)).setup().get();
        assertTrue(wx.isFinishing());
    }
}
