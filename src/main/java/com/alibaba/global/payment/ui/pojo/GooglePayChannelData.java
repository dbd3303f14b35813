/*
 * Keeps the Google Pay channel settings that fastjson reads from JSON. It copies the client id,
 * token server URL and RSA key into an ExchangeTokenInfoV2, and it builds the JSON request strings
 * for the PayDataGenerator methods. Both request builders start from the object parsed out of
 * paymentsSdkParameters and then set apiVersion 2 and apiVersionMinor 0 on it, so any version keys
 * already in that string are overwritten. parseFromJSONObject creates an instance by turning a
 * fastjson object into text and parsing that text back into this class.
 */
package com.alibaba.global.payment.ui.pojo;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

import app.callback.PayDataGenerator;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class GooglePayChannelData implements Serializable, PayDataGenerator {

    @JSONField(name = "clientId")
    public String clientId;

    @JSONField(name = "customerId")
    public String customerId;

    @JSONField(name = "rsaPublicKey")
    public String rsaPublicKey;

    @JSONField(name = "tokenServerUrl")
    public String tokenServerUrl;

    /**
     * Raw JSON text. It is parsed again on every call to getGoogleParameterJson and never cached.
     */
    @JSONField(name = "paymentsSdkParameters")
    public String paymentsSdkParameters;

    private final String KEY_ALLOWED_PAYMENT_METHODS = "allowedPaymentMethods";

    /**
     * Returns a new object on every call, so the builders can add keys without changing shared
     * state. Null, empty or malformed text gives an empty object instead of an exception.
     */
    @NonNull
    @JSONField(serialize = false, deserialize = false)
    private JSONObject getGoogleParameterJson() {
        if (!TextUtils.isEmpty(paymentsSdkParameters)) {
            try {
                return new JSONObject(paymentsSdkParameters);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return new JSONObject();
    }

    //----------- 数据转换 --------//
    @JSONField(serialize = false, deserialize = false)
    public static GooglePayChannelData parseFromJSONObject(com.alibaba.fastjson.JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                // Turns the object into text and parses it back into this class. A parse failure
                // is logged and falls through to return null, the same result as a null input.
                return JSON.parseObject(jsonObject.toJSONString(), GooglePayChannelData.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @JSONField(serialize = false, deserialize = false)
    public ExchangeTokenInfoV2 buildExchangeTokenInfoV2() {
        ExchangeTokenInfoV2 infoV2 = new ExchangeTokenInfoV2();
        infoV2.clientId = clientId;
        infoV2.aghCacheCardUrl = tokenServerUrl;
        infoV2.rsaPublicKey = rsaPublicKey;
        // The one rsaPublicKey value fills both key fields of the result.
        infoV2.aghRsaPublicKey = rsaPublicKey;
        return infoV2;
    }

    @JSONField(serialize = false, deserialize = false)
    @NotNull
    @Override
    public String buildQueryAvailableJsonString() {
        JSONObject json = getGoogleParameterJson();
        try {
            // Example: paymentsSdkParameters {"apiVersion":1,"a":true} gives an object with a
            // true, apiVersion 2 and apiVersionMinor 0.
            json.put("apiVersion", 2);
            json.put("apiVersionMinor", 0);
            return json.toString();
        } catch (JSONException ignore) {
            ignore.printStackTrace();
        }
        // Reached only if put throws. It returns the text of an empty object.
        return new JSONObject().toString();
    }

    @JSONField(serialize = false, deserialize = false)
    @NotNull
    @Override
    public String buildQueryTokenJsonString() {
        JSONObject json = getGoogleParameterJson();
        try {
            json.put("apiVersion", 2);
            json.put("apiVersionMinor", 0);
            return json.toString();
        } catch (JSONException ignore) {
            ignore.printStackTrace();
        }
        return new JSONObject().toString();
    }
}
