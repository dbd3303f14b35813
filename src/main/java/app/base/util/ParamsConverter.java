package app.base.util;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Turns loose parameter holders into string maps; null values become empty strings.
 */
public final class ParamsConverter {
    private ParamsConverter() {
    }

    public static Map<String, String> toMap(Properties properties) {
        // A new map on every call. It is empty for null input and never null.
        Map<String, String> map = new HashMap<>();
        if (properties != null) {
            // stringPropertyNames also takes names from the defaults and skips keys or values that
            // are not Strings.
            for (String name : properties.stringPropertyNames()) {
                map.put(name, properties.getProperty(name));
            }
        }
        return map;
    }

    public static Map<String, String> toStringMap(Map<String, ?> params) {
        Map<String, String> map = new HashMap<>();
        if (params != null) {
            for (Map.Entry<String, ?> e : params.entrySet()) {
                // A null value becomes "", so the map never holds null. Other values go through
                // String.valueOf: 3 becomes "3".
                map.put(e.getKey(), e.getValue() == null ? "" : String.valueOf(e.getValue()));
            }
        }
        return map;
    }
}
