/*
 * Checks which Play Games achievements and leaderboard scores MainActivity submits for the values
 * the game reports through SetGoogleGameServiceData. Before each test, the activity is launched,
 * signed in through onSignIn, and the test waits for the sign-in callback. After each report, the
 * controller is paused and resumed, and the test reads what was recorded in the static
 * Games.unlocked and Games.scores. The tests check threshold bands for achievements and, for
 * leaderboards, that later non-positive reports leave the submitted score unchanged.
 */
package com.peltavik.an.en4399;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.games.Games;
import com.peltavik.an.en4399.R.string;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** GoogleServerAchievement.setForAchievement's bands, as the game's reports reach Play Games when the app pauses. */
@RunWith(RobolectricTestRunner.class)
public class AchievementRulesTest extends GameHarness {
    @Before
    public void signIn() {
        launch().onSignIn();
        awaitUnity("SdkGoogleLoginCommpleted");
    }

    private List<String> unlockedBy(int type, int value) {
        // Cleared first so that the returned list holds only what this one report unlocked, and
        // copying it keeps later clears from changing it.
        Games.unlocked.clear();
        activity.SetGoogleGameServiceData(type, value);
        controller.pause().resume();
        return new ArrayList<>(Games.unlocked);
    }

    /** pairs: value, how many of ids (in order) it unlocks */
    private void bands(int type, int[] pairs, int... ids) {
        // pairs holds (value, count) pairs read two at a time. For type 2, the pair {35, 2}
        // expects exactly the first two ids in order, summon_of_knight and then gods_trial.
        for (int i = 0; i < pairs.length; i += 2) {
            List<String> expected = new ArrayList<>();
            for (int k = 0; k < pairs[i + 1]; k++) expected.add(activity.getString(ids[k]));
            // The message is built from type and value, such as "2:35", so a failure names the
            // band that broke.
            assertEquals(type + ":" + pairs[i], expected, unlockedBy(type, pairs[i]));
        }
    }

    @Test
    public void achievementBands() {
        // The values sit on both sides of each threshold: 29 unlocks nothing, 30 and 34 unlock
        // one, 35 unlocks two, and so on up to 50, which unlocks all five.
        bands(2, new int[] { 29, 0, 30, 1, 34, 1, 35, 2, 39, 2, 40, 3, 44, 3, 45, 4, 49, 4, 50, 5 }, string.achievement_summon_of_knight,
                string.achievement_gods_trial, string.achievement_gods_blessing, string.achievement_gods_glory, string.achievement_gods_victory);
        bands(3, new int[] { 9999, 0, 10000, 1, 19999, 1, 20000, 2, 49999, 2, 50000, 3, 99999, 3, 100000, 4 }, string.achievement_newbie_trial,
                string.achievement_elite_fighter, string.achievement_gods_favor, string.achievement_the_master);
        bands(5, new int[] { 9, 0, 10, 1, 19, 1, 20, 2, 49, 2, 50, 3 }, string.achievement_pk_talent, string.achievement_pk_elite,
                string.achievement_pk_king);
        bands(8, new int[] { 49, 0, 50, 1 }, string.achievement_most_popular);
        bands(1, new int[] { 0, 0, 1, 1 }, string.achievement_dawn_city);
        bands(6, new int[] { 0, 0, 1, 1 }, string.achievement_orange_gear);
        bands(7, new int[] { 0, 0, 1, 1 }, string.achievement_goddess_befall);
        bands(9, new int[] { 0, 0, 1, 1 }, string.achievement_guild_rush);
        // gems: each value its own achievement (3 = gem power)
        bands(4, new int[] { 2, 0, 6, 0 });
        // Each of 3, 4 and 5 unlocks exactly one achievement and not the ones for the lower
        // values.
        bands(4, new int[] { 3, 1 }, string.achievement_gem_power);
        bands(4, new int[] { 4, 1 }, string.achievement_gem_elite);
        bands(4, new int[] { 5, 1 }, string.achievement_gem_master);
    }

    @Test
    public void leaderboardsKeepTheLastPositiveValue() {
        // After the first round, 0, -1 and 0 are reported, and the second round still expects 29,
        // 9999 and 500.
        activity.SetGoogleGameServiceData(2, 29);
        activity.SetGoogleGameServiceData(3, 9999);
        activity.SetGoogleGameServiceData(10, 500);
        for (int round = 0; round < 2; round++) {
            // Cleared each round, so the asserts see only what this pause submitted.
            Games.scores.clear();
            controller.pause().resume();
            assertEquals(Long.valueOf(29), Games.scores.get(activity.getString(string.leaderboard_level_rank)));
            assertEquals(Long.valueOf(9999), Games.scores.get(activity.getString(string.leaderboard_power_rank)));
            assertEquals(Long.valueOf(500), Games.scores.get(activity.getString(string.leaderboard_gold_rank)));
            activity.SetGoogleGameServiceData(2, 0);
            activity.SetGoogleGameServiceData(3, -1);
            activity.SetGoogleGameServiceData(10, 0);
        }
    }
}
