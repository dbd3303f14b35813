// Part of the stand-in of the app's server (no real server can be had): one request as the server
// stand-in sees it, whether it came through the mtop SDK stand-in or over HTTP (cosmos path).
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.TreeMap;

public class ApiRequest {
    public final String api;
    public final String version;
    public final String method;
    /** Request parameters: the mtop "data" object's members, or the cosmos query/form fields. */
    public final Map<String, String> params;
    public final Map<String, String> headers;

    public ApiRequest(String api, String version, String method, Map<String, String> params, Map<String, String> headers) {
        this.api = api;
        this.version = version;
        this.method = method;
        this.params = params;
        this.headers = headers == null ? new TreeMap<>(String.CASE_INSENSITIVE_ORDER) : headers;
    }

    public String param(String name) {
        return params.get(name);
    }

    public String param(String name, String fallback) {
        String v = params.get(name);
        return v == null || v.isEmpty() ? fallback : v;
    }

    public int intParam(String name, int fallback) {
        try {
            return Integer.parseInt(params.get(name).trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /** A parameter that carries a JSON object (e.g. "params" or "data"), or an empty object. */
    public JSONObject jsonParam(String name) {
        String v = params.get(name);
        if (v == null || v.isEmpty()) {
            return new JSONObject();
        }
        Object o = JSON.parse(v);
        return o instanceof JSONObject ? (JSONObject) o : new JSONObject();
    }

    @Override
    public String toString() {
        return api + "/" + version + " " + params;
    }
}
