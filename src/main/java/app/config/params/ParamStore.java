/*
 * Holds one process-wide, nullable map of string parameters; setParams replaces it with the map
 * argument.
 */
package app.config.params;

import androidx.annotation.Nullable;

import java.util.Map;

public class ParamStore {

    @Nullable
    public static Map<String, String> params;

    public static void reset() {
    }

    public static void setParams(String ns, String content, @Nullable Map<String, String> params) {
        ParamStore.params = params;
    }
}
