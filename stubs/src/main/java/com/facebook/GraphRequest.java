// Stand-in for the Facebook Android SDK's com.facebook.GraphRequest: an in-memory Graph API. It keeps the scores posted
// to me/scores and answers /{app}/scores, /me and /me/friends from what it holds (the device user is
// login.LoginManager.userId/userName; a test may add friends with addFriend). Callbacks arrive on the main thread.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.login.LoginManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GraphRequest {
    /** Held data: user id to name (friends), user id to score. */
    public static final Map<String, String> friends = Collections.synchronizedMap(new LinkedHashMap<String, String>());
    public static final Map<String, Integer> scores = Collections.synchronizedMap(new LinkedHashMap<String, Integer>());

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    public interface GraphJSONArrayCallback {
        void onCompleted(JSONArray objects, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private final HttpMethod httpMethod;
    private Bundle parameters;
    private JSONObject graphObject;
    private Callback callback;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters != null ? parameters : new Bundle();
        this.httpMethod = httpMethod != null ? httpMethod : HttpMethod.GET;
        this.callback = callback;
    }

    public static GraphRequest newPostRequest(AccessToken accessToken, String graphPath, JSONObject graphObject, Callback callback) {
        GraphRequest r = new GraphRequest(accessToken, graphPath, null, HttpMethod.POST, callback);
        r.graphObject = graphObject;
        return r;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, final GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, "me", null, HttpMethod.GET, new Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                if (callback != null) callback.onCompleted(response.getJSONObject(), response);
            }
        });
    }

    public static GraphRequest newMyFriendsRequest(AccessToken accessToken, final GraphJSONArrayCallback callback) {
        return new GraphRequest(accessToken, "me/friends", null, HttpMethod.GET, new Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                if (callback != null) callback.onCompleted(response.getJSONObject() == null ? null : response.getJSONObject().optJSONArray("data"), response);
            }
        });
    }

    /** Test hook: the next request on this path (as given, e.g. "/me") fails, as on a network error. */
    public static volatile String nextFailingPath;

    /** Test hook: a friend of the device user who has the app installed. */
    public static void addFriend(String id, String name) { friends.put(id, name); }

    /** Test hook: forget all held friends and scores. */
    public static void reset() {
        friends.clear();
        scores.clear();
        nextFailingPath = null;
    }

    public Bundle getParameters() { return parameters; }

    public void setParameters(Bundle parameters) { this.parameters = parameters; }

    public String getGraphPath() { return graphPath; }

    public void setCallback(Callback callback) { this.callback = callback; }

    public GraphResponse executeAndWait() {
        if (graphPath.equals(nextFailingPath)) {
            nextFailingPath = null;
            return error(-1, "Network error");
        }
        try {
            return answer();
        } catch (JSONException e) {
            return new GraphResponse(this, null, new FacebookRequestError(-1, e.toString()));
        }
    }

    public void executeAsync() {
        // The whole request runs later on the main thread, not just the callback; the real SDK
        // does the request work on a background executor.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                GraphResponse response = executeAndWait();
                if (callback != null) callback.onCompleted(response);
            }
        });
    }

    private GraphResponse error(int code, String message) { return new GraphResponse(this, null, new FacebookRequestError(code, message)); }

    private GraphResponse answer() throws JSONException {
        if (accessToken == null) return error(104, "An access token is required to request this resource.");
        String me = accessToken.getUserId();
        String path = graphPath.startsWith("/") ? graphPath.substring(1) : graphPath;
        List<String> parts = Arrays.asList(path.split("/"));
        if (parts.size() == 2 && parts.get(1).equals("scores") && httpMethod == HttpMethod.POST) {
            if (!parts.get(0).equals("me") && !parts.get(0).equals(me)) return error(200, "(#200) Cannot post scores for another user");
            if (!accessToken.getPermissions().contains("publish_actions"))
                return error(200, "(#200) Requires extended permission: publish_actions");
            Object score = graphObject != null ? graphObject.opt("score") : parameters.get("score");
            try {
                scores.put(me, Integer.parseInt(String.valueOf(score).trim()));
            } catch (NumberFormatException e) {
                return error(100, "(#100) Param score must be an integer");
            }
            return new GraphResponse(this, new JSONObject().put("success", true), null);
        }
        if (httpMethod != HttpMethod.GET) return error(100, "(#100) Unsupported request");
        if (parts.size() == 1 && parts.get(0).equals("me")) return new GraphResponse(this, user(me, LoginManager.userName), null);
        if (parts.size() == 2 && parts.get(0).equals("me") && parts.get(1).equals("friends")) {
            JSONArray data = new JSONArray();
            synchronized (friends) {
                for (Map.Entry<String, String> f : friends.entrySet()) data.put(user(f.getKey(), f.getValue()));
            }
            // No paging object is returned, so every held friend arrives in a single page; the
            // real endpoint pages its results.
            return new GraphResponse(this, new JSONObject().put("data", data)
                    .put("summary", new JSONObject().put("total_count", data.length())), null);
        }
        if (parts.size() == 2 && parts.get(1).equals("scores")) {
            List<Map.Entry<String, Integer>> list;
            synchronized (scores) {
                list = new ArrayList<Map.Entry<String, Integer>>(scores.entrySet());
            }
            Collections.sort(list, new Comparator<Map.Entry<String, Integer>>() {
                @Override
                public int compare(Map.Entry<String, Integer> a, Map.Entry<String, Integer> b) { return b.getValue() - a.getValue(); }
            });
            JSONArray data = new JSONArray();
            for (Map.Entry<String, Integer> s : list) {
                String name = s.getKey().equals(me) ? LoginManager.userName : friends.get(s.getKey());
                if (name == null) continue;
                data.put(new JSONObject().put("user", new JSONObject().put("id", s.getKey()).put("name", name))
                        .put("score", s.getValue()).put("application", new JSONObject().put("id", parts.get(0))));
            }
            return new GraphResponse(this, new JSONObject().put("data", data), null);
        }
        return error(2500, "Unknown path components: /" + path);
    }

    /** A user object with the fields asked for ("fields" parameter; id and name when none). */
    private JSONObject user(String id, String name) throws JSONException {
        String fields = parameters.getString("fields", "id,name");
        JSONObject o = new JSONObject();
        // Only id, name and picture are filled in. Any other requested field is left out, where
        // the Graph API would return it or answer error #100 for an unknown one.
        for (String f : fields.split(",")) {
            f = f.trim();
            if (f.equals("id")) o.put("id", id);
            else if (f.equals("name")) o.put("name", name);
            else if (f.equals("picture")) o.put("picture", new JSONObject().put("data", new JSONObject()
                    .put("is_silhouette", false).put("url", "https://graph.facebook.com/" + id + "/picture")));
        }
        return o;
    }
}
