/*
 * Holds the app-wide settings in one lazily created shared instance, which init fills from an
 * InitParams. Callers take the object from getInstance, call init with their parameters, then read
 * values through the getters. The static fields environment, protocolVersion, application and
 * initialized live on the class, so every caller sees the same values. Until init runs, the
 * constructor defaults apply: cache, stats and preload are on, while debug, sandbox and secure are
 * off.
 */
package app.hybrid.config;

import android.app.Application;
import android.taobao.windvane.config.EnvEnum;
import android.text.TextUtils;

import app.hybrid.config.HttpConfig.ConnectionOptions;

public class AppConfig {
    public String appKey;
    public String channelId;
    public String remoteConfigUrl;
    public String[] apiHosts;
    public HttpConfig httpConfig;
    public ConnectionOptions connectionOptions;

    public String imei;
    public String ttid;
    public String userAgent;
    public String appSecret;
    public String deviceToken;
    public String sid;

    public boolean debugEnabled = false;
    public boolean sandboxMode = false;
    public boolean secure;
    public boolean cacheEnabled;
    public boolean statsEnabled;
    public boolean preloadEnabled;

    public static boolean initialized = false;

    /**
     * Read on every getApiUrl call, so changing it changes every URL built after that.
     */
    public static EnvEnum environment = EnvEnum.ONLINE;
    public static String protocolVersion = "2";
    public static Application application;

    public static AppConfig instance;

    public AppConfig() {
        this.remoteConfigUrl = null;
        this.sandboxMode = false;
        this.apiHosts = null;
        this.debugEnabled = false;
        this.secure = false;
        this.cacheEnabled = true;
        this.httpConfig = new HttpConfig();
        this.connectionOptions = new ConnectionOptions();
        this.statsEnabled = true;
        this.preloadEnabled = true;
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call; the
     * method is synchronized, so two first callers cannot build two objects.
     */
    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            synchronized (AppConfig.class) {
                if (instance == null) {
                    instance = new AppConfig();
                }
            }
        }
        return instance;
    }

    public static String getApiUrl() {
        // Only the host segment varies: it is the current environment's getValue() placed between
        // fixed text.
        return "http://api." + environment.getValue() + ".taobao.com/rest/api3.do";
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public String getSid() {
        return sid;
    }

    public ConnectionOptions getConnectionOptions() {
        return connectionOptions;
    }

    public String getImei() {
        return imei;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getTtid() {
        return ttid;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public String getRemoteConfigUrl() {
        return remoteConfigUrl;
    }

    public HttpConfig getHttpConfig() {
        return httpConfig;
    }

    public String[] getApiHosts() {
        return apiHosts;
    }

    /**
     * Returns false and changes nothing when params is null. It throws NullPointerException when
     * appKey is null or empty, because TextUtils.isEmpty covers both. Most fields are overwritten
     * as given, but apiHosts, remoteConfigUrl and httpConfig are replaced only when params holds a
     * non-null or non-empty value, so earlier values survive.
     */
    public boolean init(InitParams params) {
        if (params == null) {
            return false;
        }
        if (TextUtils.isEmpty(params.appKey)) {
            throw new NullPointerException("initParams error, appKey is empty");
        }
        if (TextUtils.isEmpty(params.appTag)) {
            // Without an appTag, a fixed built-in user-agent string is used.
            userAgent = "hybrid@zenlarex_android_8.5.0";
        } else {
            userAgent = params.appTag;
        }
        channelId = params.channelId;
        ttid = params.ttid;
        imei = params.imei;
        appKey = params.appKey;
        appSecret = params.appSecret;
        deviceToken = params.deviceToken;
        sid = params.sid;
        setApiHosts(params.apiHosts);
        if (!TextUtils.isEmpty(params.customUrl)) {
            String customUrl = params.customUrl;
        }
        if (!TextUtils.isEmpty(params.remoteConfigUrl)) {
            remoteConfigUrl = params.remoteConfigUrl;
        }
        // Copied straight across, so InitParams defaults win. A fresh InitParams sets secure to
        // true and statsEnabled to false, the opposite of this class's constructor defaults.
        debugEnabled = params.debugEnabled;
        secure = params.secure;
        boolean autoLogin = params.autoLogin;
        cacheEnabled = params.cacheEnabled;
        HttpConfig config = params.httpConfig;
        if (config != null) {
            httpConfig = config;
        }
        // Unlike httpConfig, this is copied even when null, and getConnectionOptions then returns
        // null in place of the default object.
        connectionOptions = params.options;
        statsEnabled = params.statsEnabled;
        preloadEnabled = params.preloadEnabled;
        boolean localOnly = params.localOnly;
        sandboxMode = params.sandboxMode;
        return true;
    }

    public boolean isSandboxMode() {
        return sandboxMode;
    }

    public boolean isDebugEnabled() {
        return debugEnabled;
    }

    public boolean isPreloadEnabled() {
        return preloadEnabled;
    }

    public boolean isSecure() {
        return secure;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    /**
     * A null argument keeps the previous array, while an empty array is accepted. The array
     * reference is stored, so later changes the caller makes to it show through getApiHosts.
     */
    public void setApiHosts(String[] hosts) {
        if (hosts != null) {
            apiHosts = hosts;
        }
    }

    public boolean isStatsEnabled() {
        return statsEnabled;
    }
}
