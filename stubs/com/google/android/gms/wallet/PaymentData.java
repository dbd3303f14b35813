// Stand-in for Google Pay (com.google.android.gms.wallet.PaymentData): the wallet's answer as JSON,
// carried in the result intent under "paymentData".
package com.google.android.gms.wallet;

import android.content.Intent;

public class PaymentData {
    public static final String EXTRA = "com.google.android.gms.wallet.PaymentData";
    private final String json;

    public PaymentData(String json) {
        this.json = json;
    }

    public String toJson() {
        return json;
    }

    public static PaymentData getFromIntent(Intent data) {
        String json = data == null ? null : data.getStringExtra(EXTRA);
        return json == null ? null : new PaymentData(json);
    }
}
