package sns.auth.instagram.session;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Turns the stored Instagram token's parameters into one preference string (a JSON object) and back.
 */
public final class TokenCodec {
    private TokenCodec() {
    }

    public static String encode(Map<String, String> params) {
        // All values are stored as JSON strings.
        return new JSONObject(params).toString();
    }

    /**
     * Text that is not a JSON object gives null, as no stored token.
     */
    public static Map<String, String> decode(String text) {
        try {
            JSONObject json = new JSONObject(text);
            Map<String, String> params = new HashMap<String, String>();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // A non-string value comes back as its text; for example, 5 gives "5".
                params.put(key, json.optString(key, null));
            }
            return params;
        } catch (JSONException e) {
            return null;
        }
    }
}
