/*
 * Runs MainActivity's Facebook calls one after another in a single test. Each call goes through
 * call, which clears UnityPlayer.messages, runs the call and returns the text of the named
 * callback. Static fields on LoginManager, GraphRequest and ShareDialog set up each outcome and
 * record what was sent. The steps depend on each other: the score post signs the user in, and
 * later steps reuse that login and the friend added along the way.
 */
package com.peltavik.an.en4399;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FacebookJobTest extends GameHarness {
    private String call(Runnable r, String method) {
        // Clearing first stops an earlier callback with the same name from being returned.
        UnityPlayer.messages.clear();
        r.run();
        return awaitUnity(method);
    }

    @Test
    public void loginScoresFriendsShareAndPraise() throws Exception {
        launch();
        assertEquals("0", call(activity::FBIsLogin, "FBIsLoginCallBack"));
        // A cancelled login makes praise answer "0" and start no activity.
        LoginManager.nextCancel = true;
        assertEquals("0", call(() -> activity.facebookPraise("https://fb.com/page"), "PraiseCallBack"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // not logged in: FBSetScore signs in, asks for publish_actions, then posts
        assertEquals("1", call(() -> activity.FBSetScore("120"), "FBSetScoreCallBack"));
        assertEquals("1", call(activity::FBIsLogin, "FBIsLoginCallBack"));
        // The posted score is stored under the user id that the login produced.
        assertEquals(Integer.valueOf(120), GraphRequest.scores.get(LoginManager.userId));

        GraphRequest.addFriend("100000000000002", "Friend A");
        GraphRequest.scores.put("100000000000002", 300);
        // Index 0 is Friend A with 300 and index 1 is the player's 120.
        JSONArray scores = new JSONObject(call(activity::FBGetScore, "FBGetScoreCallBack")).getJSONArray("data");
        assertEquals("Friend A", scores.getJSONObject(0).getJSONObject("user").getString("name"));
        assertEquals(120, scores.getJSONObject(1).getInt("score"));

        JSONArray friends = new JSONArray(call(activity::FBGetFriendListWithAppInstall, "FBGetFriendListWithAppInstallCallBack"));
        // Two entries come back, the friend first and then the player, who is named Test User.
        assertEquals(2, friends.length());
        assertEquals("Friend A", friends.getJSONObject(0).getString("nickName"));
        assertEquals("Test User", friends.getJSONObject(1).getString("nickName"));
        // The thumbnail URL is built from the friend's id.
        assertEquals("https://graph.facebook.com/100000000000002/picture", friends.getJSONObject(0).getString("thumbnailURL"));
        GraphRequest.nextFailingPath = "/me/friends"; // a failed request still answers the game
        assertEquals("", call(activity::FBGetFriendListWithAppInstall, "FBGetFriendListWithAppInstallCallBack"));
        GraphRequest.nextFailingPath = "/me"; // the friends already read are kept
        assertEquals("Friend A", new JSONArray(call(activity::FBGetFriendListWithAppInstall, "FBGetFriendListWithAppInstallCallBack"))
                .getJSONObject(0).getString("nickName"));

        assertEquals("1", call(() -> activity.facebookShare("Game", "Play it", "https://game.example/", "code1", "https://game.example/p.png"), "ShareCallBack"));
        // The first content shared carries the link that was passed to facebookShare as its URL.
        assertEquals("https://game.example/", ((ShareLinkContent) ShareDialog.shared.get(0)).getContentUrl().toString());
        // A share error makes the game get "0".
        ShareDialog.nextError = "network";
        assertEquals("0", call(() -> activity.facebookShare("Game", "Play it", "https://game.example/", "code1", "https://game.example/p.png"), "ShareCallBack"));

        assertEquals("1", call(() -> activity.facebookPraise("https://fb.com/page"), "PraiseCallBack"));
        // Once logged in, praise opens the page as an ACTION_VIEW activity.
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://fb.com/page", view.getDataString());
    }
}
