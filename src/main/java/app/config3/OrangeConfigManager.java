/*
 * A singleton that listens for updates to the yap_config group in the OrangeConfig client and
 * forwards that group's current config map to StrategyManager. registerListener2 posts the
 * registration to the main thread through a shared Handler, so the registration runs later, on
 * that thread, rather than inside the call.
 */
package app.config3;

import android.os.Handler;
import android.os.Looper;

import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import app.util.Logger;
import app.util.StringUtils;

import java.util.Map;

public class OrangeConfigManager {
    public volatile static OrangeConfigManager instance;
    /**
     * Bound to the main Looper when the class loads, so registration always happens on the main
     * thread.
     */
    public static Handler handler = new Handler(Looper.getMainLooper());

    public OConfigListener listener = new OConfigListener() {
        /**
         * @param groupName group name
         * @param argMaps   update arguments
         */
        @Override
        public void onConfigUpdate(String groupName, Map<String, String> argMaps) {

            // Any Throwable from logging, fetching or StrategyManager is caught, so it never
            // leaves the callback.
            try {
                Logger.verbose("TOrange", "onConfigUpdate " + groupName + " argMaps " + argMaps);
                // Other groups are ignored; for yap_config the map is fetched again from
                // OrangeConfig instead of using argMaps.
                if (StringUtils.equals("yap_config", groupName)) {
                    Map<String, String> configMaps = OrangeConfig.getInstance().getConfigs("yap_config");
                    Logger.verbose("TOrange", "onConfigUpdate getConfigs yap_config configMaps " + configMaps);
                    StrategyManager.getInstance().onConfigUpdate(groupName, configMaps);
                }
            } catch (Throwable e) {

            }

        }
    };

    public OrangeConfigManager() {
    }

    public static OrangeConfigManager getInstance() {
        if (null == instance) {
            synchronized (OrangeConfigManager.class) {
                if (null == instance) {
                    instance = new OrangeConfigManager();
                }
            }
        }
        return instance;
    }

    public void registerListener2() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, String> configs = OrangeConfig.getInstance().getConfigs("yap_config");
                    OrangeConfig.getInstance().registerListener(new String[]{"yap_config"}, listener, true);
                } catch (Throwable e) {
                }
            }
        });
    }
}
