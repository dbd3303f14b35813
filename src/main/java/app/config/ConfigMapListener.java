/*
 * Callback that receives a namespace and its full refreshed key-value map after a config update.
 */
package app.config;

import java.util.Map;

public interface ConfigMapListener {
    void onConfigUpdate(String namespace, Map<String, String> map);
}
