/*
 * Tests leaving and updating the game through MainActivity, using the server the harness starts.
 * One test confirms the exit dialog after login and checks logout, finishing and the process kill.
 * One checks that restartGame leaves an alarm whose intent starts MainActivity in this package.
 * One runs the version check against three server answers and counts the requests the server
 * received.
 */
package com.peltavik.an.en4399;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.welvaren.sdk.base.login.LoginManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class ExitAndVersionJobTest extends UiHarness {
    @Test
    public void exitDialogLogsOutThenExits() {
        launch().login();
        awaitUnity("OnComplete");
        activity.showExitDialog();
        // Showing the dialog alone must not finish the activity.
        assertFalse(activity.isFinishing());
        click("确定");
        assertFalse(LoginManager.getInstance().isLoggedIn());
        assertTrue(activity.isFinishing());
        // ShadowProcess records kills of the current pid, so this shows the exit killed the
        // process.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void restartGameSetsTheRelaunchAlarmBeforeExit() {
        launch().restartGame();
        assertTrue(activity.isFinishing());
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        Intent relaunch = null;
        // Of all the scheduled alarms, the last one whose PendingIntent starts an activity is
        // kept, and its saved Intent must name MainActivity.
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(alarms).getScheduledAlarms()) {
            if (a.operation != null && shadowOf(a.operation).isActivityIntent()) relaunch = shadowOf(a.operation).getSavedIntent();
        }
        assertEquals(MainActivity.class.getName(), relaunch.getComponent().getClassName());
        assertEquals(activity.getPackageName(), relaunch.getComponent().getPackageName());
        // The restart flag is back to false once the restart has been set up.
        assertFalse(activity.bRestartGame);
    }

    @Test
    public void versionCheckOutcomes() throws Exception {
        launch().updateVersion();
        // With no newer version set on the server, the game gets the not-new-version callback with
        // this text.
        assertEquals("未发现新版本", awaitUnity("OnNotNewVersion"));

        // The false marks an optional update; pressing the dialog's 稍后 button sends a different
        // text to the same callback and leaves the activity running.
        server.setLatestVersion(2, false, server.root() + "game.apk");
        restart();
        activity.updateVersion();
        click("稍后");
        assertEquals("取消普通更新", awaitUnity("OnNotNewVersion"));
        assertFalse(activity.isFinishing());

        // The true marks a forced update, and pressing the 退出 button finishes the activity.
        server.setLatestVersion(2, true, server.root() + "game.apk");
        restart();
        activity.updateVersion();
        click("退出");
        assertTrue(activity.isFinishing());
        // One version_check request per updateVersion call, three in all.
        assertEquals(3, server.requests("setting/game/version_check").size());
    }
}
