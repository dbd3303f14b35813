/*
 * A process-wide holder for the Application and a string config map, reached through a lazily
 * created singleton. Callers set both after creation; until then getApplication returns null and
 * config lookups fall back.
 */
package app.config3;

import android.app.Application;
import android.text.TextUtils;

import java.util.Map;

/**
 * application context
 *
 */
public class AppContext {
    public Application application = null;
    public Map<String, String> configMap;

    public AppContext() {
    }

    public static volatile AppContext instance = null;

    public static AppContext getInstance() {
        if (null == instance) {
            synchronized (AppContext.class) {
                if (null == instance) {
                    instance = new AppContext();
                }
            }
        }
        return instance;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    public void setConfigMap(Map<String, String> configMap) {
        this.configMap = configMap;
    }

    public String getConfig(String key) {
        // Returns the empty string when the map is unset or the key is null or empty; a key
        // missing from the map still yields null.
        if (configMap != null && !TextUtils.isEmpty(key)) {
            return configMap.get(key);
        }
        return "";
    }

    public String getAppVersion() {
        String appVersion = "";
        if (configMap != null) {
            // Can return null if the map lacks appVersion, unlike the empty default used when no
            // map is set.
            appVersion = configMap.get("appVersion");
        }
        return appVersion;
    }

}
