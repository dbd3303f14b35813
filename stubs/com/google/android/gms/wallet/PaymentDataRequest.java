// Stand-in for Google Pay (com.google.android.gms.wallet.PaymentDataRequest): the request JSON.
package com.google.android.gms.wallet;

public class PaymentDataRequest {
    public final String json;

    private PaymentDataRequest(String json) {
        this.json = json;
    }

    public static PaymentDataRequest fromJson(String json) {
        try {
            new org.json.JSONObject(json);
        } catch (org.json.JSONException e) {
            return null;
        }
        return new PaymentDataRequest(json);
    }
}
