/*
 * Decides whether the zhizi feature is on and caches the answer in zhiziEnabled. isZhiziEnabled
 * returns the cache if it is set, otherwise reads srp_zhizi_enable from search_config. If that key
 * is absent, it registers a listener for later updates and returns true.
 */
package app.search.zhizi;

import app.config.ConfigMapListener;
import app.config.OrangeConfigHelper;
import app.util.StringUtils;

import java.util.Map;

public class ZhiziConfig {
    /**
     * Null means not yet decided; any non-null value short-circuits isZhiziEnabled.
     */
    public static Boolean zhiziEnabled = null;
    public static Boolean setZhiziEnabled(Boolean zhiziEnabled) {
        ZhiziConfig.zhiziEnabled = zhiziEnabled;
        return zhiziEnabled;
    }

    public static boolean isZhiziEnabled() {
        if (zhiziEnabled != null) {
            return zhiziEnabled;
        }

        Map<String, String> preConfigs = OrangeConfigHelper.getConfigs2("search_config");
        if (null != preConfigs && null != preConfigs.get("srp_zhizi_enable")) {
            // Only the text "true" enables the feature; "false" or any other value caches false.
            return setZhiziEnabled(StringUtils.isEqual("true", preConfigs.get("srp_zhizi_enable")));
        }

        // Not configured yet: pick up later updates and default to enabled meanwhile.
        OrangeConfigHelper.getConfigsAndListen("search_config", new ConfigMapListener() {
            @Override
            public void onConfigUpdate(String configName, Map<String, String> configs) {
                if (!"search_config".equals(configName)) {
                    return;
                }
                // Updates for other configs, or updates without the key, leave the cached value as
                // it is.
                if (null != configs.get("srp_zhizi_enable")) {
                    setZhiziEnabled("true".equals(configs.get("srp_zhizi_enable")));
                }
            }
        });

        return setZhiziEnabled(true);
    }
}
