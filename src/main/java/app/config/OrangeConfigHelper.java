/*
 * Wraps OrangeConfig reads so that each call returns the current value of a namespace and also
 * subscribes to later changes. getConfigValue and the AndListen methods first read a snapshot
 * synchronously. They then register an OConfigListener for that one namespace, which re-reads the
 * value on each update and hands it to the caller's listener. Each call registers another
 * listener, so repeated calls give repeated callbacks until unregisterListeners removes the
 * namespace. The static INSTANCE exists for that instance method.
 */
package app.config;

import android.text.TextUtils;

import app.util.Logger;

import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.Map;

public class OrangeConfigHelper {

    public static OrangeConfigHelper INSTANCE = new OrangeConfigHelper();

    /**
     * Returns key from the namespace snapshot, or null when the namespace has no configs. Updates
     * arrive through listener with the re-read value, which is null once the key is absent.
     */
    public static String getConfigValue(String configName, String key, ConfigValueListener listener) {
        final Map<String, String> args = OrangeConfig.getInstance().getConfigs(configName);
        OrangeConfig.getInstance().registerListener(new String[]{configName}, new OConfigListener() {
            @Override
            public void onConfigUpdate(String namespace, Map<String, String> map) {
                // The map passed in is ignored, and the value is re-read through getConfigs so the
                // listener sees the same source as the snapshot.
                if (TextUtils.equals(configName,namespace)) {
                    Map<String, String> args = OrangeConfig.getInstance().getConfigs(configName);
                    String value = args.get(key);
                    listener.onConfigUpdate(value);
                }
            }
        }, false);
        if (args != null) {
            return args.get(key);
        }
        return null;
    }

    public static Map<String, String> getConfigs2(String groups) {
        return OrangeConfig.getInstance().getConfigs(groups);
    }

    public void unregisterListeners(String[] configs) {
        OrangeConfig.getInstance().unregisterListener(configs);
    }

    public static Map<String, String> getConfigsAndListen(final String configName, final ConfigMapListener listener) {
        final Map<String, String> args = OrangeConfig.getInstance().getConfigs(configName);
        Logger.verbose("Config.ConfigManagerHelper", "getConfigValue " + configName + " args " + args);
        OrangeConfig.getInstance().registerListener(new String[]{configName}, new OConfigListener() {
            @Override
            public void onConfigUpdate(String namespace, Map<String, String> map) {
                Logger.verbose("Config.ConfigManagerHelper", "onConfigUpdate " + namespace + " args " + map);
                if (TextUtils.equals(configName,namespace)) {
                    Map<String, String> args = OrangeConfig.getInstance().getConfigs(configName);
                    listener.onConfigUpdate(namespace, args);
                }
            }
        }, false);
        return args;
    }

    /**
     * Same read-then-listen pattern, but for a whole custom config string, which is null when the
     * namespace has none.
     */
    public static String getCustomConfigAndListen(final String configName, final ConfigValueListener listener) {
        final String config = OrangeConfig.getInstance().getCustomConfig(configName, null);
        Logger.verbose("Config.ConfigManagerHelper", "getConfigValue " + configName + " args " + config);
        OrangeConfig.getInstance().registerListener(new String[]{configName}, new OConfigListener() {
            @Override
            public void onConfigUpdate(String namespace, Map<String, String> map) {
                Logger.verbose("Config.ConfigManagerHelper", "onConfigUpdate " + namespace + " args " + map);
                if (TextUtils.equals(configName,namespace)) {
                    String config = OrangeConfig.getInstance().getCustomConfig(configName, null);
                    listener.onConfigUpdate(config);
                }
            }
        }, false);
        return config;
    }

    public static OrangeConfigHelper getInstance() {
        return INSTANCE;
    }
}
