package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Facebook Android SDK (Graph API): no Graph server is reached. A request answers from its
 * token: without one it fails as the Graph API does; "me" gives the token's user with the picture
 * URL the Graph API serves for that id; edges such as friends or apprequests are empty, since no
 * social graph is kept here. The answer comes on the main thread, as from executeAsync.
 */
public class GraphRequest {
    private final AccessToken token;
    private final String graphPath;
    private final Callback callback;

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONArrayCallback {
        void onCompleted(JSONArray objects, GraphResponse response);
    }

    GraphRequest(AccessToken token, String graphPath, Callback callback) {
        this.token = token;
        this.graphPath = graphPath;
        this.callback = callback;
    }

    public static GraphRequest newGraphPathRequest(AccessToken token, String graphPath, Callback callback) {
        return new GraphRequest(token, graphPath, callback);
    }

    public static GraphRequest newMyFriendsRequest(AccessToken token, GraphJSONArrayCallback callback) {
        return new GraphRequest(token, "me/friends", response -> callback.onCompleted(
                response.getJSONObject() == null ? null : response.getJSONObject().optJSONArray("data"), response));
    }

    /** The answer holds every field the stand-in has, whatever the request's fields. */
    public void setParameters(Bundle parameters) {
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(execute()));
    }

    private GraphResponse execute() {
        if (token == null) {
            return new GraphResponse(null, new FacebookRequestError("no access token: log in to Facebook first"));
        }
        try {
            String path = graphPath.startsWith("/") ? graphPath.substring(1) : graphPath;
            JSONObject answer = new JSONObject();
            if (path.equals("me")) {
                answer.put("id", token.getUserId());
                answer.put("name", token.getUserId());
                answer.put("picture", new JSONObject().put("data", new JSONObject()
                        .put("url", "https://graph.facebook.com/" + token.getUserId() + "/picture")));
            } else {
                answer.put("data", new JSONArray());
            }
            return new GraphResponse(answer, null);
        } catch (JSONException e) {
            return new GraphResponse(null, new FacebookRequestError(e.getMessage()));
        }
    }
}
