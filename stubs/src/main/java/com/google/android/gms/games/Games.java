// Stand-in for Google Play services' com.google.android.gms.games.Games (Games v1 with GoogleApiClient): records unlocked
// achievements (`unlocked`) and submitted scores (`scores`, best per leaderboard) and gives the two UI intents.
// Like the real API it needs a connected client.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Games {
    public static final Api API = new Api("Games.API");
    public static final Scope SCOPE_GAMES = new Scope("https://www.googleapis.com/auth/games");
    public static final List<String> unlocked = Collections.synchronizedList(new ArrayList<String>());
    public static final Map<String, Long> scores = Collections.synchronizedMap(new LinkedHashMap<String, Long>());

    private static void check(GoogleApiClient client) {
        if (client == null || !client.isConnected()) throw new IllegalStateException("GoogleApiClient must be connected.");
    }

    /**
     * Only sets signInRequired and returns nothing; the real call returns a PendingResult.
     */
    public static void signOut(GoogleApiClient client) {
        check(client);
        GoogleApiClient.signInRequired = true;
    }

    public static final class Achievements {
        public static Intent getAchievementsIntent(GoogleApiClient client) {
            check(client);
            return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
        }

        public static void unlock(GoogleApiClient client, String id) {
            check(client);
            if (!unlocked.contains(id)) unlocked.add(id);
        }
    }

    public static final class Leaderboards {
        public static Intent getAllLeaderboardsIntent(GoogleApiClient client) {
            check(client);
            return new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS");
        }

        public static void submitScore(GoogleApiClient client, String leaderboardId, long score) {
            check(client);
            synchronized (scores) {
                Long best = scores.get(leaderboardId);
                // Keeps only a higher score; a real leaderboard may rank lower scores as better.
                if (best == null || score > best) scores.put(leaderboardId, score);
            }
        }
    }
}
