package app.hybrid.config;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A settings block kept as JSON text; values are read from it by key.
 */
public class JsonConfig {
    private final String json;
    private JSONObject parsed;

    public JsonConfig(String json) {
        this.json = json;
    }

    public String getJson() {
        return json;
    }

    /** The value under the key, or the fallback when it is absent or the text is not JSON. */
    public String getString(String key, String fallback) {
        try {
            // Parsed once on the first read and kept; text that is not JSON is parsed again on
            // each call and gives the fallback.
            if (parsed == null) {
                parsed = new JSONObject(json);
            }
            return parsed.optString(key, fallback);
        } catch (JSONException e) {
            return fallback;
        }
    }
}
