/*
 * Exercises the Play Games bridge: the activity's onSignIn, onShowAchievement, onShowLeaderboard
 * and onSignOut, and SetGoogleGameServiceData. The library's Games and GoogleApiClient classes
 * here expose static state, and the test checks it: unlocked achievements, submitted scores and
 * signInRequired. While signed out, the show methods start no activity. Data set before sign-in or
 * between pauses is held and sent later.
 */
package com.peltavik.an.en4399;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayGamesJobTest extends GameHarness {
    @Test
    public void signInShowPushOnPauseAndSignOut() {
        // With signInRequired set, the client stays unconnected until onSignIn, so the first show
        // request starts nothing.
        GoogleApiClient.signInRequired = true;
        // This call with (1, 1) is the one that later unlocks achievement_dawn_city.
        launch().SetGoogleGameServiceData(1, 1);
        activity.onShowAchievement();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        // the sign-in screen's result comes back through onActivityResult; the unlock made before it is sent on connect
        activity.onSignIn();
        awaitUnity("SdkGoogleLoginCommpleted");
        assertEquals(List.of(activity.getString(R.string.achievement_dawn_city)), Games.unlocked);

        activity.onShowAchievement();
        ShadowActivity.IntentForResult shown = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", shown.intent.getAction());
        // Each view uses its own request code: 43991 for achievements and 43992 for leaderboards.
        assertEquals(43991, shown.requestCode);
        activity.onShowLeaderboard();
        shown = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.google.android.gms.games.VIEW_LEADERBOARDS", shown.intent.getAction());
        assertEquals(43992, shown.requestCode);

        activity.SetGoogleGameServiceData(2, 31);
        activity.SetGoogleGameServiceData(3, 25000);
        activity.SetGoogleGameServiceData(10, 500);
        // Scores are held rather than sent at once, and the pause below sends them.
        assertTrue(Games.scores.isEmpty());
        controller.pause().resume();
        // Types 2, 3 and 10 go to the level, power and gold leaderboards. By then the
        // summon-of-knight and elite-fighter achievements are unlocked as well.
        assertEquals(Long.valueOf(31), Games.scores.get(activity.getString(R.string.leaderboard_level_rank)));
        assertEquals(Long.valueOf(25000), Games.scores.get(activity.getString(R.string.leaderboard_power_rank)));
        assertEquals(Long.valueOf(500), Games.scores.get(activity.getString(R.string.leaderboard_gold_rank)));
        assertTrue(Games.unlocked.contains(activity.getString(R.string.achievement_summon_of_knight)));
        assertTrue(Games.unlocked.contains(activity.getString(R.string.achievement_elite_fighter)));

        UnityPlayer.messages.clear();
        activity.onSignOut();
        awaitUnity("SdkGoogleLoginFailed");
        // Signing out sets signInRequired back, so the views need a new sign-in.
        assertTrue(GoogleApiClient.signInRequired);
        activity.onShowLeaderboard();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }
}
