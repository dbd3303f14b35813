// Stand-in for the Alipay mobile security SDK (device umid token). There is no token server: the
// token is made on this device from the utdid and encodeUmid parameters, and handed to the
// listener on a worker thread, as the SDK does.
package com.alipay.apmobilesecuritysdk.face;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;

public final class APSecuritySdk {
    private static volatile APSecuritySdk instance;

    private Configuration configuration;
    private volatile String umidToken;

    public interface InitResultListener {
        void onResult(TokenResult result);
    }

    public static final class TokenResult {
        public String umidToken;
        public String clientKey;
        public String apdid;
        public String apdidToken;
    }

    private APSecuritySdk() {
    }

    public static APSecuritySdk getInstance(Context context) {
        if (instance == null) {
            synchronized (APSecuritySdk.class) {
                if (instance == null) {
                    instance = new APSecuritySdk();
                }
            }
        }
        return instance;
    }

    public void setConfiguration(Configuration configuration) {
        this.configuration = configuration;
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    public void initToken(Map<String, String> params, InitResultListener listener) {
        request(params, listener);
    }

    public void updateToken(Map<String, String> params, InitResultListener listener) {
        request(params, listener);
    }

    public String getUmidToken() {
        return umidToken;
    }

    private void request(Map<String, String> params, InitResultListener listener) {
        new Thread(() -> {
            TokenResult result = new TokenResult();
            String encoded = params == null ? null : params.get("encodeUmid");
            String utdid = params == null ? null : params.get("utdid");
            result.umidToken = encoded != null && !encoded.isEmpty() ? encoded : digest(String.valueOf(utdid));
            umidToken = result.umidToken;
            if (listener != null) {
                listener.onResult(result);
            }
        }, "apsecurity").start();
    }

    private static String digest(String seed) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(seed.getBytes(StandardCharsets.UTF_8));
            StringBuilder out = new StringBuilder();
            for (int i = 0; i < 16; i++) {
                out.append(String.format("%02x", hash[i]));
            }
            return out.toString();
        } catch (Exception e) {
            return seed;
        }
    }

    /** The device's apdid token (the same device token; null until a token was made). */
    public String getApdidToken() {
        return umidToken;
    }
}
