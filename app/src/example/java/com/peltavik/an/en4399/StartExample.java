/*
 * Walks MainActivity through a game's start sequence under Robolectric and prints what happens. It
 * starts a PlatformServer on a free port, writes its root into the app's manifest meta-data,
 * builds the activity, then calls the activity's game-facing methods in the order a game would.
 * After each call, await pumps the main looper and, when given a method name, waits until
 * UnityPlayer.messages holds a message for that method. press and allow answer the dialogs and
 * permission prompts that come up on the way. Apart from what the activity itself may throw, the
 * only failure it raises is await's AssertionError on a timeout.
 */
package com.peltavik.an.en4399;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;
import com.welvaren.standin.PlatformServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The start example (not part of the test run): Android is Robolectric, the Unity game is this class. It starts the
 * platform stand-in on a free loopback port, points the app's server setting at it, launches MainActivity from the
 * manifest and plays what a game does at start. Every message Unity receives is printed as "Unity <- object.method(text)".
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    /**
     * Set in play once the activity is built; allow reads it to find the pending permission
     * request, so allow only works after that point.
     */
    MainActivity game;

    @Test
    public void play() throws Exception {
        // start(0) lets the server take any free port; root() reports the address it actually got.
        PlatformServer server = new PlatformServer().start(0);
        Application app = RuntimeEnvironment.getApplication();
        // Written before buildActivity, so the value is already in the package's meta-data when
        // the activity starts.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("welvaren.server_root", server.root());
        System.out.println("platform stand-in on " + server.root());
        // setup() runs create, start, postCreate and resume and makes the activity visible, so the
        // game calls below reach a running activity.
        game = Robolectric.buildActivity(MainActivity.class).setup().get();

        step("setAndroidCallbackUnityObjectName(Driver)");
        game.setAndroidCallbackUnityObjectName("Driver");
        step("CheckStartPermission(): the player confirms and allows both permissions");
        game.CheckStartPermission();
        // A null name only pumps the looper for about 300 ms, which gives the confirmation dialog
        // time to appear before it is pressed.
        await(null);
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        // The permissions are answered one after the other, and allow first confirms each one's
        // explanation dialog.
        allow("android.permission.READ_PHONE_STATE");
        allow("android.permission.WRITE_EXTERNAL_STORAGE");
        await("CheckStartPermissionFinish");

        step("login(): a fresh start logs in as a guest");
        game.login();
        await("OnComplete");
        step("logSelectServer / logCreateRole / logRoleLevel");
        // Passes whatever Config.username holds after the guest login above.
        game.logSelectServer("1", com.lanvelor.utils.Config.username, "1");
        game.logCreateRole("r1", "Hero", "1", "Server 1");
        game.logRoleLevel("2", "1");
        await(null);
        // Counts every request the server recorded on the log/event path, including any the login
        // itself sent.
        System.out.println("server logged " + server.requests("log/event").size() + " game events");

        step("pay(...) for gem_100: the top-up dialog opens, then the player closes it");
        game.pay(com.lanvelor.utils.Config.suid, "100 Gems", "100 Gems", "0.99", "1", 100, "gem_100", "Gems", "1",
                "Hero", "r1", "2", "order-1");
        await(null);
        Dialog pay = ShadowDialog.getLatestDialog();
        System.out.println("payment dialog showing: " + pay.isShowing());
        // Dismissing the dialog, rather than pressing one of its buttons, is the player closing
        // it, and the awaited name is the cancel callback.
        pay.dismiss();
        await("FnSdkPayCancel");

        step("FBIsLogin()");
        game.FBIsLogin();
        await("FBIsLoginCallBack");

        step("setupDailyNotification(20:00) and onSetupNotificationDone");
        game.setupDailyNotification("20:00", "daily", "1", "Energy", "Energy", "Your daily energy is waiting");
        game.onSetupNotificationDone("");
        // The count comes from Robolectric's shadow AlarmManager, so it covers every alarm the
        // activity has scheduled so far.
        System.out.println("alarms scheduled: " + shadowOf((android.app.AlarmManager) game.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size());

        step("showExitDialog(): the player confirms the logout, the game exits");
        game.showExitDialog();
        await(null);
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        await(null);
        System.out.println("game finishing: " + game.isFinishing());
        server.stop();
    }

    /**
     * Prefixes each scripted call so that the messages printed after it read as its results.
     */
    static void step(String what) {
        System.out.println("-- game: " + what);
    }

    /** The player presses a button of an alert dialog. */
    static void press(Dialog dialog, int which) {
        ((AlertDialog) dialog).getButton(which).performClick();
        // Idling after the click runs whatever the click posted to the main looper, such as the
        // next dialog or request.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The explanation is confirmed, then Android's permission prompt is answered "allow". */
    void allow(String permission) {
        // Pumps first so that this permission's explanation dialog is already showing when it is
        // pressed.
        await(null);
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        // This is the request the activity made after the explanation was confirmed; its code and
        // permission names are echoed back in the answer below.
        ShadowActivity.PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
        // The results array below has a single PERMISSION_GRANTED, so it lines up with
        // request.requestedPermissions only when one permission was asked for.
        shadowOf(game.getApplication()).grantPermissions(permission);
        // Android answers through dispatchRequestPermissionsResult, which also ends the pending request.
        Intent answer = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] { PackageManager.PERMISSION_GRANTED });
        // Called through reflection because this Activity method is not public API.
        ReflectionHelpers.callInstanceMethod(Activity.class, game, "dispatchRequestPermissionsResult",
                ClassParameter.from(int.class, request.requestCode), ClassParameter.from(Intent.class, answer));
    }

    /** Runs the main looper until Unity gets the message (or a short while when method is null). */
    static void await(String method) {
        // A null method sleeps out the full 300 ms; a named one polls for up to 15 s.
        long end = System.currentTimeMillis() + (method == null ? 300 : 15000);
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (method != null) {
                synchronized (UnityPlayer.messages) {
                    // m[1] is the method name of each message, and because the list is not cleared
                    // here, a message with that name from an earlier step also counts.
                    for (String[] m : UnityPlayer.messages) if (m[1].equals(method)) return;
                }
            }
            // An interrupt ends the wait quietly and skips the failure below.
            try { Thread.sleep(20); } catch (InterruptedException e) { return; }
        }
        if (method != null) throw new AssertionError("Unity never got " + method);
    }
}
