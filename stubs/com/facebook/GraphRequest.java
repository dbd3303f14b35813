// Stand-in for the Facebook SDK's com.facebook.GraphRequest; i() is executeAsync. No Graph API can
// be reached: the call answers with an error unless a test's own call set the profile to return.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class GraphRequest {
    public static JSONObject nextProfile;

    private final Callback callback;

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    /**
     * Keeps only the callback; the SDK also sends the path and parameters.
     */
    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.callback = callback;
    }

    public void i() {
        JSONObject profile = nextProfile;
        GraphResponse response = profile != null ? new GraphResponse(profile, null)
                : new GraphResponse(null, new FacebookRequestError("Graph API not reachable"));
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(response));
    }
}
