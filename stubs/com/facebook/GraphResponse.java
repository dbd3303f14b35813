// Stand-in for the Facebook SDK's com.facebook.GraphResponse: g() error, h() JSON body.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    private final JSONObject body;
    private final FacebookRequestError error;

    public GraphResponse(JSONObject body, FacebookRequestError error) {
        this.body = body;
        this.error = error;
    }

    public FacebookRequestError g() {
        return error;
    }

    public JSONObject h() {
        return body;
    }
}
