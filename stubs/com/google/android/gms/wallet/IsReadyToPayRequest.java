// Stand-in for Google Pay (com.google.android.gms.wallet.IsReadyToPayRequest): the request JSON.
package com.google.android.gms.wallet;

public class IsReadyToPayRequest {
    public final String json;

    private IsReadyToPayRequest(String json) {
        this.json = json;
    }

    public static IsReadyToPayRequest fromJson(String json) {
        try {
            new org.json.JSONObject(json);
        } catch (org.json.JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return new IsReadyToPayRequest(json);
    }
}
