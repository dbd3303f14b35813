/*
 * Supplies the image loader with a network speed, an image config lookup, a WebP level and a WebP
 * switch. The single instance, made when the class loads, registers a connection-quality listener,
 * loads the saved speed mode, and subscribes to two remote config namespaces whose values replace
 * configMap and contentCheckEnabled. getNetworkSpeed maps the measured quality when qualityChecked
 * is set and a quality has arrived, and otherwise falls back to resolveSpeed, which honours a
 * forced mode or judges by connection type.
 */
package h.d.g.n.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bralelix.imagestrategy.image.NetworkSpeed;
import com.bralelix.network.networkspeed.ConnectionQuality;
import com.bralelix.service.utils.NetWorkUtil;

import app.image.base.ImageManager;
import app.monitor.MonitorUtil;
import app.config.ConfigMapListener;
import app.config.OrangeConfigHelper;
import app.image.strategy.ImageInitBusiness;
import app.image.strategy.ImageStrategySupport;
import h.d.k.a.ConnectionQualityManager;
import h.d.k.a.ConnectionQualityManager.ConnectionQualityListener;
import app.base.AppGlobals;
import app.util.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Network speed strategy implementation
 *
 */
public class NetworkSpeedStrategy implements
        ImageStrategySupport {

    // singleton
    public static NetworkSpeedStrategy INSTANCE = new NetworkSpeedStrategy();

    /**
     * Static and false at start; while it stays false getNetworkSpeed ignores the measured
     * quality.
     */
    public static boolean qualityChecked = false;

    public ConnectionQuality connectionQuality;

    public int speedMode = 0; // speed mode, 0:auto 1:always good quality 2:always low quality
    /**
     * Volatile so the unlocked check in ensureModeLoaded sees a true value set under the lock by
     * another thread.
     */
    public volatile boolean modeLoaded = false;
    /**
     * Starts true and changes only when check_content holds a non-empty value.
     */
    public boolean contentCheckEnabled = true;
    /**
     * Replaced whole on each biz_image_strategy update and null until the first one arrives.
     */
    public Map<String, String> configMap;

    /**
     * Get instance object
     *
     * @return instance of this class
     */
    public static NetworkSpeedStrategy getInstance() {
        return INSTANCE;
    }

    public NetworkSpeedStrategy() {

        ConnectionQualityManager.getInstance().register(qualityListener);

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                ensureModeLoaded();
            }
        };
        // Thread.run executes the runnable on the calling thread, so the saved mode is loaded
        // before the constructor goes on.
        new Thread(runnable).run();
        OrangeConfigHelper.getConfigsAndListen("biz_image_strategy", new ConfigMapListener() {
            @Override
            public void onConfigUpdate(String main, Map<String, String> values) {
                configMap = values;
                ImageInitBusiness.getInstance().notifyConfigsChange();
                values.toString();
            }
        });

        OrangeConfigHelper.getConfigsAndListen("check_content_type", new ConfigMapListener() {
            @Override
            public void onConfigUpdate(String main, Map<String, String> values) {
                if (values != null && values.containsKey("check_content")) {
                    String contentString = values.get("check_content");
                    if (TextUtils.isEmpty(contentString)) {
                        return;
                    }
                    Logger.info("AEStrategySupport", "check_content:" + contentString);
                    boolean isCheck = false;
                    try {
                        // Boolean.valueOf gives true only for the text true in any letter case;
                        // any other non-empty text turns the check off.
                        isCheck = Boolean.valueOf(contentString);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    contentCheckEnabled = isCheck;
                }
            }
        });
    }

    @Override
    public String getConfig(String group, String key, String defValue) {
        // The group argument is ignored; a missing or empty value returns defValue.
        if (configMap == null || TextUtils.isEmpty(configMap.get(key))) {
            return defValue;
        }
        return configMap.get(key);
    }

    @Override
    public NetworkSpeed getNetworkSpeed() {
        // Any quality constant not listed in the switch falls through to resolveSpeed, like the
        // unchecked case.
        if (qualityChecked && connectionQuality != null) {
            switch (connectionQuality) {
                case EXCELLENT:
                case GOOD:
                    return NetworkSpeed.GOOD;
                case MODERATE:
                    return NetworkSpeed.NORMAL;
                case POOR:
                    return NetworkSpeed.LOW;
            }
        }

        return resolveSpeed();
    }

    @Override
    public int getWebpLevel() {
        return ImageManager.requireInstance().getWebpSupportType();
    }

    @Override
    public boolean isWebpEnabled() {
        return this.contentCheckEnabled;
    }

    /**
     * Stores each new quality and reports it under painter and speedTest, with the enum ordinal as
     * the quality dimension and an empty measure map.
     */
    public ConnectionQualityListener qualityListener = new ConnectionQualityListener() {

        @Override
        public void onQualityChanged(ConnectionQuality connectionQuality) {
            Logger.info("CountSource2", "count2: end:2 "
                    + " facebook speed:" + connectionQuality.name());
            NetworkSpeedStrategy.this.connectionQuality = connectionQuality;
            Map<String, String> dimens = new HashMap<String, String>();
            Map<String, String> measures = new HashMap<String, String>();
            dimens.put("quality", String.valueOf(connectionQuality.ordinal()));
            MonitorUtil.reportMonitor("painter",
                    "speedTest", dimens, measures);
        }
    };

    /**
     * Loads the saved mode once per instance with double-checked locking; the value read, 0 (auto)
     * when none is stored, goes through saveMode, which sets speedMode and writes the same value
     * back.
     */
    public final void ensureModeLoaded() {
        if (!modeLoaded) {
            synchronized (this) {
                if (!modeLoaded) {
                    SharedPreferences sharedPreferences = AppGlobals.getAppContext()
                            .getSharedPreferences("qualityMode", Context.MODE_PRIVATE);
                    int mode = sharedPreferences.getInt("mode", 0);
                    saveMode(mode);
                    modeLoaded = true;
                }
            }
        }
    }

    /**
     * Resolve image network speed
     *
     * @return network  image network speed
     */
    @NonNull
    public final NetworkSpeed resolveSpeed() {
        // Any stored mode other than 1 or 2, such as 3, is handled as auto. In auto mode only 2G
        // gives LOW and 3G gives NORMAL; every other connection type name, including an unknown
        // one, gives GOOD.
        ensureModeLoaded();

        switch (speedMode) {
            case 1:
                //always high speed
                return NetworkSpeed.GOOD;

            case 2:
                //always low speed
                return NetworkSpeed.LOW;

            default:
                //auto
                NetworkSpeed resolvedSpeed = NetworkSpeed.GOOD;
                String network = NetWorkUtil.getConnectTypeName();
                if ("2G".equals(network)) {
                    resolvedSpeed = NetworkSpeed.LOW;
                } else if ("3G".equals(network)) {
                    resolvedSpeed = NetworkSpeed.NORMAL;
                }
                return resolvedSpeed;
        }
    }

    /**
     * Set image speed mode
     *
     * @param mode 0: auto, 1: always good mode 2: always low mode
     */
    public void saveMode(int mode) {
        // speedMode is set first so resolveSpeed sees the new mode at once; apply updates the
        // in-memory preferences immediately and writes to disk in the background.
        this.speedMode = mode;
        SharedPreferences sharedPreferences = AppGlobals.getAppContext()
                .getSharedPreferences("qualityMode", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("mode", mode);
        editor.apply();
    }
}
