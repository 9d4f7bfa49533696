// Stand-in for the Facebook Android SDK's com.facebook.GraphResponse.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    private final GraphRequest request;
    private final JSONObject json;
    private final FacebookRequestError error;

    GraphResponse(GraphRequest request, JSONObject json, FacebookRequestError error) {
        this.request = request;
        this.json = json;
        this.error = error;
    }

    public GraphRequest getRequest() { return request; }

    public JSONObject getJSONObject() { return json; }

    public FacebookRequestError getError() { return error; }

    /**
     * Null on errors, unlike the real class, which keeps an error's raw body.
     */
    public String getRawResponse() { return json == null ? null : json.toString(); }

    @Override
    public String toString() { return "{Response: " + (error != null ? error : json) + "}"; }
}
