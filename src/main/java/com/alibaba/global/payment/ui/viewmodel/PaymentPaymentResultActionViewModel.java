/*
 * Wraps an Ultron component tagged native$paymentResultAction and exposes its redirect fields.
 * FACTORY builds the model only for that tag, and each getter reads the component's fields,
 * returning null when the key is absent. buildQueryString turns redirectParams into URL query
 * text, and RedirectType.parse maps the redirectType string to GET or POST.
 */
package com.alibaba.global.payment.ui.viewmodel;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.global.payment.sdk.floorcontainer.UltronParser;
import com.taobao.android.ultron.common.model.IDMComponent;

import app.payment.request.ValidationHelper;
import app.payment.floor.model.base.FloorDefaultModel;

import java.net.URLEncoder;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class PaymentPaymentResultActionViewModel extends FloorDefaultModel {

    public enum RedirectType {
        /**
         * Get
         */
        GET("GET"),
        /**
         * Post
         */
        POST("POST");

        private String value;

        RedirectType(String value) {
            this.value = value;
        }

        /**
         * The comparison is exact and case-sensitive: only 'POST' gives POST, while null, 'post'
         * or any other text falls back to GET.
         */
        public static RedirectType parse(String value) {
            if (TextUtils.equals(POST.value, value)) {
                return POST;
            } else {
                return GET;
            }
        }
    }

    /**
     * Returns null for any other tag, meaning this factory does not handle the component.
     */
    public static final UltronParser.ComponentParser FACTORY = component -> {
        if (ValidationHelper.isComponentTag("native$paymentResultAction", component)) {
            return new PaymentPaymentResultActionViewModel(component);
        }
        return null;
    };

    public PaymentPaymentResultActionViewModel(@NotNull IDMComponent component) {
        super(component, "native$paymentResultAction");
    }

    public String getSurveyInfo() {
        if (getDmComponent().getFields().containsKey("surveyInfo")) {
            return getDmComponent().getFields().getString("surveyInfo");
        } else {
            return null;
        }
    }

    public String getRedirectType() {
        if (getDmComponent().getFields().containsKey("redirectType")) {
            return getDmComponent().getFields().getString("redirectType");
        } else {
            return null;
        }
    }

    public String getPmntId() {
        if (getDmComponent().getFields().containsKey("pmntId")) {
            return getDmComponent().getFields().getString("pmntId");
        } else {
            return null;
        }
    }

    public String getChannelCode() {
        if (getDmComponent().getFields().containsKey("channelCode")) {
            return getDmComponent().getFields().getString("channelCode");
        } else {
            return null;
        }
    }

    public String getActionCode() {
        if (getDmComponent().getFields().containsKey("actionCode")) {
            return getDmComponent().getFields().getString("actionCode");
        } else {
            return null;
        }
    }

    public String getRedirectUrl() {
        if (getDmComponent().getFields().containsKey("redirectUrl")) {
            return getDmComponent().getFields().getString("redirectUrl");
        } else {
            return null;
        }
    }

    public JSONObject getRedirectParams() {
        if (getDmComponent().getFields().containsKey("redirectParams")) {
            return getDmComponent().getFields().getJSONObject("redirectParams");
        } else {
            return null;
        }
    }

    public Map<String, String> getRedirectParamsMap() {
        // Reads redirectParams as a string and parses it into a string map; a missing key gives
        // null, and so does a parse failure, which is printed.
        if (getDmComponent().getFields().getString("redirectParams") != null) {
            try {
                return JSON.parseObject(getDmComponent().getFields().getString("redirectParams"), new TypeReference<Map<String, String>>() {
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public boolean isRedirectOutside() {
        // True only when the field's string form is exactly 'true'; a missing key, null or 'TRUE'
        // gives false.
        return getDmComponent().getFields().containsKey("redirectOutside")
                && getDmComponent().getFields().getString("redirectOutside") != null
                && getDmComponent().getFields().getString("redirectOutside").equals("true");
    }

    public boolean isQueryInBackground() {
        // Uses the same exact 'true' rule as isRedirectOutside.
        return getDmComponent().getFields().containsKey("queryInBackground")
                && getDmComponent().getFields().getString("queryInBackground") != null
                && getDmComponent().getFields().getString("queryInBackground").equals("true");
    }

    public String buildQueryString() {
        JSONObject jsonParams = getRedirectParams();
        StringBuilder sb = new StringBuilder();
        if (jsonParams != null) {
            String jsonQuery = jsonParams.toJSONString();
            // Re-parses the object as a Map<String, String> so that each entry can be read as a
            // string pair.
            Map<String, String> paramsMap = JSON.parseObject(jsonQuery, new TypeReference<Map<String, String>>() {
            });
            if (paramsMap != null) {
                int i = 0;
                int len = paramsMap.size();
                for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    try {
                        // Only values are URL-encoded as UTF-8 and keys are appended as they are;
                        // if encoding throws, the raw value is used. For example, {a: 'x y'} gives
                        // 'a=x+y'.
                        value = URLEncoder.encode(value, "UTF-8");
                    } catch (Exception e) {
                    }
                    sb.append(key);
                    sb.append("=");
                    sb.append(value);
                    // The counter puts '&' between entries but not after the last one, so two
                    // entries give 'a=1&b=2'; entries follow the parsed map's iteration order, and
                    // no leading '?' is added.
                    if (i < len - 1) {
                        sb.append("&");
                    }
                    i++;
                }
            }
        }
        // Returns an empty string when redirectParams is absent.
        return sb.toString();
    }
}
