/*
 * Holds one process-wide network configuration and applies it to the session, mtop, push and
 * logging libraries. A ConfigBuilder collects the settings, and build() both returns the config
 * and installs it as the static instance that getInstance() hands out. initialize() then pushes
 * the settings out in a fixed order: tracking environment, device info, session center, and
 * optionally the INNER mtop instance. The static logout, switchUser and syncLoginInfo methods
 * change the signed-in user on the INNER mtop instance and the "default" ACCS client, and record
 * the id in the shared config.
 */
package com.alibaba.aliexpress.gundam.init;

import android.content.Context;
import android.text.TextUtils;

import anet.channel.SessionCenter;
import anet.channel.entity.ENV;
import anet.channel.util.ALog;

import com.taobao.accs.ACCSClient;
import com.taobao.accs.AccsException;

import app.net.HostInfo;
import app.net.SessionConfig;
import app.net.SpmUtil;
import app.net.SwitchFlags;
import app.net.log.TlogConfig;

import base.common.net.core.config.ExtraParamsProvider;
import base.common.net.core.config.TrackPage;
import base.common.net.core.device.DeviceInfo;
import app.net.config.NetworkConfig;
import app.network.mtop.MtopConfig;
import app.server.util.NetworkDelegates;
import app.device.DeviceIdProvider;
import app.util.Logger;
import app.util.StringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import mtopext.sdk.global.SdkGlobalConfig;
import mtopext.sdk.setting.MtopInstanceSettings;
import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.intf.Mtop;

import sdk.device.id.DeviceIdAdapter;
import sdk.network.config.NetworkSwitchConfig;

/**
 * Network configuration shared by the modules, including the environment, hosts
 * and the current user id.
 */
public class GdmNetConfig {
    /**
     * Holds the ONLINE and TEST codes, {0, 2}, which setupMtop passes as the two env indexes of
     * the INNER mtop instance.
     */
    private static final int envIndexes[] = new int[]{GdmEnvModeEnum.ONLINE.getEnvMode(), GdmEnvModeEnum.TEST.getEnvMode()};
    /**
     * Instance
     */
    private static GdmNetConfig instance;
    /**
     * Apikey
     */
    private String appKey;
    /**
     * AppId
     */
    private String appId;
    private int connectTimeout;
    private int retryTimes;
    private String deviceId;
    private String userId;
    /**
     * Device TTId
     */
    private String ttid;
    /**
     * Debuggable state
     */
    private boolean debuggable;
    private boolean autoLoginEnabled;
    /**
     * Starts false and is set only through setSessionEnabled; build() never copies the builder's
     * sessionEnabled here, so isSessionEnabled reports this field alone.
     */
    private boolean sessionEnabled = false;
    private boolean longLinkEnabled = false;
    private boolean secureEnabled;
    /**
     * Set from the builder's sessionEnabled; when false, initialize() skips setupMtop entirely.
     */
    private boolean traceEnabled;
    /**
     * Application Context
     */
    private Context context;
    /**
     * Indexed by GdmEnvModeEnum codes, where 0 is online, 1 is prepare and 2 is test, so each
     * array needs at least three entries once TEST mode or setupMtop is used.
     */
    private String[] apiHosts;
    private String[] mtopHosts;
    private String[] envUrls;
    private GdmEnvModeEnum envMode;
    private HashMap extraConfig;
    private ExtraParamsProvider accsConfig;
    private MtopConfig mtopConfig;
    /**
     * Copied into SdkGlobalConfig.errorMappings during setupMtop; when null, nothing is copied.
     */
    private Map<String, String> errorMappings;
    private Map<String, String> extraProperties;

    /**
     * Calls n() on the INNER mtop instance, then clears the recorded user id, then unbinds the
     * ACCS user. An AccsException is only printed, so logout still completes locally.
     */
    public static void logout(Context context) {
        Mtop.instance("INNER", context).n();
        GdmNetConfig.getInstance().setUserId(null);
        try {
            ACCSClient.getAccsClient("default").unbindUser();
        } catch (AccsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when userId equals what i() returns on the INNER instance. Otherwise it calls
     * r(userId, ecode) on that instance, binds the ACCS user only when accsUserId is non-null, and
     * records accsUserId as the config's user id.
     */
    public static void switchUser(Context context, String userId, String ecode, String accsUserId) {
        Mtop instance = Mtop.instance("INNER", context);
        if (StringUtils.isEqual(userId, instance.i())) {
            return;
        }

        instance.r(userId, ecode);
        if (accsUserId != null) {
            try {
                ACCSClient.getAccsClient("default").bindUser(accsUserId);
            } catch (AccsException e) {
                e.printStackTrace();
            }
        }

        // Stores accsUserId, not userId, so getUserId() returns the ACCS id. When accsUserId is
        // null, the stored id becomes null.
        GdmNetConfig.getInstance().setUserId(accsUserId);
    }

    /**
     * Get the global instance
     *
     * @return NetConfig
     */
    public static GdmNetConfig getInstance() {
        // Falls back to a default-built config: ONLINE mode with no context and no host arrays.
        // Methods that index those arrays therefore need a config built through ConfigBuilder with
        // real hosts first.
        if (instance == null) {
            Logger.debug("Network.GdmNetConfig", "init first");
            instance = new ConfigBuilder().build();
        }
        return instance;
    }

    public GdmEnvModeEnum getEnvMode2() {
        return this.envMode;
    }

    public ExtraParamsProvider getAccsConfig() {
        return this.accsConfig;
    }

    public String getAppKey() {
        return this.appKey;
    }

    public int getConnectTimeout() {
        return this.connectTimeout;
    }

    public int getRetryTimes() {
        return this.retryTimes;
    }

    public void setFlag(boolean isPrimary) {
    }

    @Deprecated
    public void setDeprecatedFlag(boolean closeInspector) {
    }

    public void setLegacyLevel(int skipOpenFreeAuth) {
    }

    /**
     * Indexes envUrls by the current mode code; for example, PREPARE has code 1, so the result is
     * envUrls[1].
     */
    public final String getMtopDomain() {
        return envUrls[envMode.getEnvMode()];
    }

    /**
     * Initialise the global config.
     */
    public void initialize() {
        // Order matters: the session center is given getMtopDomain() for the current mode, and
        // mtop setup runs last and only when traceEnabled is true.
        setupEnvironment();
        initDeviceInfo();
        setupSessionCenter(getMtopDomain());
        if (traceEnabled) {
            setupMtop();
        }
    }

    public final void setupEnvironment() {
        TrackPage.setEnvMode(envMode);
        TrackPage.initialize(context, ttid, debuggable, mtopConfig);
    }

    /**
     * Init DeviceInfo
     */
    public final void initDeviceInfo() {
        // init device info
        DeviceInfo.init(context);
    }

    /**
     * In debuggable builds, verbose console logging is chosen and tlog use is turned off;
     * otherwise tlog use is turned on.
     */
    public final void setupMtop() {
        if (debuggable) {
            TBSdkLog.p(false);
            TBSdkLog.o(true);
            TBSdkLog.n(TBSdkLog.LogEnable.VerboseEnable);
            ALog.setUseTlog(false);
            TlogConfig.setLevel(TlogConfig.DEBUG_LOG_LEVEL);
            TlogConfig.setConsoleLevel(TlogConfig.DEBUG_CONSOLE_LEVEL);
            // Only in debuggable builds, and only when NetworkDelegates.enabled is set, this block
            // turns off SSL, SPDY and NetworkConfig.
            if (NetworkDelegates.enabled) {
                NetworkSwitchConfig.setSslEnabled(false);
                NetworkSwitchConfig.setSpdyEnabled(false);
                NetworkConfig.getInstance().setEnabled(false);
            }
        } else {
            TBSdkLog.p(true);
            TBSdkLog.o(false);
            ALog.setUseTlog(true);
        }
        Map<String, String> map = this.errorMappings;
        if (map != null) {
            SdkGlobalConfig.errorMappings.putAll(map);
        }
        // The INNER instance's env indexes, device id, the ENABLE_NEW_DEVICE_ID switch and the
        // device id adapter are all set before Mtop.instance is called for it below.
        int[] indexes = envIndexes;

        MtopInstanceSettings.setEnvIndexes("INNER", indexes[0], indexes[1]);
        MtopInstanceSettings.setDeviceId("INNER", deviceId);
        MtopInstanceSettings.setSwitch("INNER", "ENABLE_NEW_DEVICE_ID", false);
        MtopInstanceSettings.setDeviceIdAdapter("INNER", new DeviceIdAdapter());

        Mtop mtop = Mtop.instance("INNER", context, ttid);
        // Calls p() with the id from DeviceIdProvider and s() with the ttid; the deviceId field
        // was already handed to MtopInstanceSettings above.
        mtop.p(DeviceIdProvider.getDeviceId(context));
        mtop.s(ttid);
        // Reads envUrls entries 0, 1 and 2 whatever the current mode, so envUrls must hold at
        // least three entries here.
        MtopInstanceSettings.setMtopDomain("INNER", this.envUrls[GdmNetConfig.GdmEnvModeEnum.ONLINE.getEnvMode()], this.envUrls[GdmNetConfig.GdmEnvModeEnum.PREPARE.getEnvMode()], this.envUrls[GdmNetConfig.GdmEnvModeEnum.TEST.getEnvMode()]);
        // Applied after the domains are registered, so the mode selects among the three URLs set
        // just above.
        setMtopEnvMode(mtop, envMode);
    }

    public boolean isDebuggable() {
        return this.debuggable;
    }

    public boolean isAutoLoginEnabled() {
        return autoLoginEnabled;
    }

    public boolean isSessionEnabled() {
        return sessionEnabled;
    }

    public boolean isSecureEnabled() {
        return secureEnabled;
    }

    public boolean isLongLinkEnabled() {
        return longLinkEnabled;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setAutoLoginEnabled(boolean autoLoginEnabled) {
        this.autoLoginEnabled = autoLoginEnabled;
    }

    public void setSessionEnabled(boolean sessionEnabled) {
        this.sessionEnabled = sessionEnabled;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public void setRetryTimes(int retryTimes) {
        this.retryTimes = retryTimes;
    }

    /**
     * Maps the mode to a session ENV: ONLINE gives ONLINE, PREPARE gives PREPARE, and TEST falls
     * to the else branch and also gives ONLINE.
     */
    public final void setupSessionCenter(String mtopHost) {
        SwitchFlags.setPrimary(false);
        ENV env;
        if (this.envMode.isOnline()) {
            env = ENV.ONLINE;
        } else if (this.envMode.isPrepare()) {
            env = ENV.PREPARE;
        } else {
            env = ENV.ONLINE;
        }

        SessionConfig build = new SessionConfig.Builder()
                .setAppId(this.appId)
                .setEnv(env)
                .setGroup("default")
                .build();

        // init must run before the getInstance(build) calls below, which look up the session
        // center for this same config object.
        SessionCenter.init(context, build);
        SpmUtil.setTtid(ttid);
        // The mtop host is registered as a session only when long link is enabled; public key
        // registration below happens in every case.
        if (isLongLinkEnabled()) {
            HostInfo create = HostInfo.create(mtopHost, true, false, null, null, null);
            SessionCenter.getInstance(build).registerSessionInfo(create);
        }

        // Registers public key 5 for the current mtop host and for two fixed hosts, using the same
        // SessionConfig that was initialised above.
        SessionCenter.getInstance(build).registerPublicKey(mtopHost, 5);
        SessionCenter.getInstance(build).registerPublicKey("api.shop.example", 5);
        SessionCenter.getInstance(build).registerPublicKey("gtr.shop.example", 5);

        Logger.verbose("Network.GdmNetConfig", "setupSessionCenter, mtopHost: " + mtopHost + ", env " + env);
    }

    /**
     * Maps PREPARE and TEST to the matching EnvModeEnum values and anything else to ONLINE, then
     * passes the result to u() on the given instance.
     */
    public final void setMtopEnvMode(Mtop mtop, GdmEnvModeEnum envMode) {
        EnvModeEnum mode = EnvModeEnum.ONLINE;
        if (envMode.isPrepare()) {
            mode = EnvModeEnum.PREPARE;
        } else if (envMode.isTest()) {
            mode = EnvModeEnum.TEST;
        }

        mtop.u(mode);
    }

    public String getMtopHost() {
        // Indexes mtopHosts by the current mode code, just as getMtopDomain indexes envUrls.
        return mtopHosts[envMode.getEnvMode()];
    }


    public HashMap getExtraConfig() {
        return extraConfig;
    }

    public String getUserId() {
        return userId;
    }

    public String[] getApiHosts() {
        // Returns a new three-element array, so callers can change it without touching the stored
        // array. The stored array needs at least three entries, or the access throws.
        return new String[]{apiHosts[0], apiHosts[1], apiHosts[2]};
    }

    public String getAppId() {
        return appId;
    }

    public Context getContext() {
        return context;
    }

    public Map<String, String> getExtraProperties() {
        return extraProperties;
    }

    /**
     * Application Running Environment
     */
    public enum GdmEnvModeEnum {

        ONLINE(0),

        PREPARE(1),

        TEST(2);

        private final int envMode;

        GdmEnvModeEnum(int code) {
            this.envMode = code;
        }

        /**
         * Get the value of {@link #envMode} .
         *
         * @return the value of {@link #envMode}
         */
        public int getEnvMode() {
            return this.envMode;
        }

        /**
         * Return true if running in the Online environment, otherwise false.
         *
         * @return True if running in the Online environment, otherwise false.
         */
        public boolean isOnline() {
            return ONLINE.getEnvMode() == this.getEnvMode();
        }

        /**
         * Return true if running in the Prepare environment, otherwise false.
         *
         * @return True if running in the Prepare environment, otherwise false.
         */
        public boolean isPrepare() {
            return PREPARE.getEnvMode() == this.getEnvMode();
        }

        /**
         * Return true if running in the Test environment, otherwise false.
         *
         * @return True if running in the Test environment, otherwise false.
         */
        public boolean isTest() {
            return TEST.getEnvMode() == this.getEnvMode();
        }

        /**
         * Returns the EnvModeEnum according to the param {@code int}.
         *
         * @param mode The value of the EnvModeEnum
         * @return The EnvModeEnum of inner running environment.
         */
        public static GdmEnvModeEnum valueOf(int mode) {
            // Unlike the enum's name-based valueOf(String), unknown codes do not throw; for
            // example, valueOf(7) falls to default and returns ONLINE.
            switch (mode) {
                case 1:
                    return PREPARE;
                case 2:
                    return TEST;
                case 0:
                default:
                    return ONLINE;
            }
        }
    }

    /**
     * This is the policy to build the instance of {@link GdmNetConfig}.
     */
    public static class ConfigBuilder {

        /**
         * Specify the GdmEnvModeEnum
         */
        private GdmEnvModeEnum envMode = GdmEnvModeEnum.ONLINE;

        /**
         * Specify whether the long link session is registered
         */
        private boolean longLinkEnabled = false;
        /**
         * Specify whether mtop is set up on initialize
         */
        private boolean sessionEnabled = true;

        /**
         * Specify the whether Auto-Login will enable
         */
        private boolean autoLoginEnabled = true;

        /**
         * Specify the extra config
         */
        private HashMap extraConfig;

        /**
         * Specify the Context of running environment
         */
        private Context context;

        /**
         * Specify the deviceId of current running environment
         */
        private String deviceId;

        /**
         * Specify the apiKey of application
         */
        private String appKey;
        /**
         * Specify the ttid
         */
        private String ttid;

        /**
         * Apis's hosts
         */
        private String[] apiHosts;

        /**
         * Mtop hosts
         */
        private String[] mtopHosts;

        /**
         * Os Connect timeout
         */
        private int connectTimeout;

        /**
         * Retry times
         */
        private int retryTimes;

        /**
         * if runtime is debuggable
         */
        private boolean debuggable;

        /**
         * Specify the host of this application
         */
        private String[] envUrls;

        /**
         * Specify accs config
         */
        private ExtraParamsProvider accsConfig;

        /**
         * Specify mtop config
         */
        private MtopConfig mtopConfig;

        private Map<String, String> errorMappings;
        private Map<String, String> extraProperties;

        /**
         * Every call creates a new config and replaces the global instance, so a second build()
         * discards any setters applied to the previous one.
         */
        public GdmNetConfig build() {
            GdmNetConfig config = new GdmNetConfig();
            config.ttid = ttid;
            // appId and appKey both take the builder's appKey; setupSessionCenter uses appId as
            // the SessionConfig app id.
            config.appId = appKey;
            config.appKey = appKey;
            config.deviceId = deviceId;
            config.debuggable = debuggable;
            config.context = context;

            // The arrays move across on assignment. Builder mtopHosts become envUrls, read by
            // getMtopDomain and setupMtop. Builder apiHosts become mtopHosts, read by getMtopHost.
            // Builder envUrls become apiHosts, read by getApiHosts.
            config.envUrls = this.mtopHosts;
            config.mtopHosts = apiHosts;
            config.apiHosts = envUrls;

            // The builder's sessionEnabled, true by default, decides whether initialize() runs
            // setupMtop.
            config.traceEnabled = sessionEnabled;
            config.envMode = envMode;
            config.extraConfig = extraConfig;
            config.accsConfig = accsConfig;
            config.setRetryTimes(retryTimes);
            config.setConnectTimeout(connectTimeout);
            config.mtopConfig = mtopConfig;

            config.setAutoLoginEnabled(autoLoginEnabled);
            config.longLinkEnabled = longLinkEnabled;
            config.errorMappings = errorMappings;
            config.extraProperties = extraProperties;

            GdmNetConfig.instance = config;

            return config;
        }

        public ConfigBuilder setDebuggable(boolean debuggable) {
            this.debuggable = debuggable;
            return this;
        }

        public ConfigBuilder setSessionEnabled(boolean sessionEnabled) {
            this.sessionEnabled = sessionEnabled;
            return this;
        }

        public ConfigBuilder setApiHosts(String[] apiHosts) {
            this.apiHosts = apiHosts;
            return this;
        }

        public ConfigBuilder setEnvUrls(String[] envUrls) {
            this.envUrls = envUrls;
            return this;
        }

        public ConfigBuilder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public ConfigBuilder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public ConfigBuilder setContext(Context context) {
            this.context = context;
            return this;
        }

        public ConfigBuilder setExtraConfig(HashMap extraConfig) {
            this.extraConfig = extraConfig;
            return this;
        }

        public ConfigBuilder setLongLinkEnabled(boolean longLinkEnabled) {
            this.longLinkEnabled = longLinkEnabled;
            return this;
        }

        public ConfigBuilder setEnvMode(GdmEnvModeEnum envMode) {
            this.envMode = envMode;
            return this;
        }

        public ConfigBuilder setAccsConfig(ExtraParamsProvider accsConfig) {
            this.accsConfig = accsConfig;
            return this;
        }


        /**
         * Each call replaces the whole map, so earlier mappings are lost. Null or empty ids are
         * skipped; with all three empty, the result is an empty but non-null map, and setupMtop
         * then copies nothing.
         */
        public ConfigBuilder putErrorMappings(String networkId, String flowLimitId, String emptyId) {
            this.errorMappings = new ConcurrentHashMap<>(3);
            if (!TextUtils.isEmpty(networkId)) {
                this.errorMappings.put("NETWORK_ERROR_MAPPING", networkId);
            }

            if (!TextUtils.isEmpty(flowLimitId)) {
                this.errorMappings.put("FLOW_LIMIT_ERROR_MAPPING", flowLimitId);
            }

            if (!TextUtils.isEmpty(emptyId)) {
                this.errorMappings.put("SERVICE_ERROR_MAPPING", emptyId);
            }

            return this;
        }

        public ConfigBuilder setMtopHosts(String[] mtopHosts) {
            this.mtopHosts = mtopHosts;
            return this;
        }

        public ConfigBuilder setExtraProperties(Map<String, String> extras) {
            this.extraProperties = extras;
            return this;
        }

        public ConfigBuilder setTtid(String ttid) {
            this.ttid = ttid;
            return this;
        }
    }

    private boolean combineRequestsEnabled;
    private int socketTimeout;
    private int errCount2DisableSpdy;
    private boolean downLevelCosmos;
    private boolean downlevelWhenIllegalArgument;
    private boolean dnsLookupNewEnabled;
    /**
     * Returned directly by getDebugHeaders, so callers add or remove headers on this shared
     * concurrent map itself.
     */
    private final Map<String, String> debugHeaders = new ConcurrentHashMap<>();
    private String scmProject;

    public boolean isDebug() {
        return debuggable;
    }

    public GdmEnvModeEnum getEnvironment() {
        return envMode;
    }

    public Map<String, String> getDebugHeaders() {
        return debugHeaders;
    }

    /**
     * Reports true whenever scmProject is non-null, whatever its content.
     */
    public boolean isScmProjectEnabled() {
        return scmProject != null;
    }

    public String getScmProject() {
        return scmProject;
    }

    public int getSocketTimeout() {
        return socketTimeout;
    }

    /**
     * Writes the same field that getConnectTimeout reads, the one the builder's connectTimeout
     * also sets.
     */
    public void setMaxConnectTime(int connectTimeout) {
        setConnectTimeout(connectTimeout);
    }

    public void setMaxSocketTime(int socketTimeout) {
        this.socketTimeout = socketTimeout;
    }

    public void setErrCount2DisableSpdy(int count) {
        this.errCount2DisableSpdy = count;
    }

    public void setDownLevelCosmos(boolean downLevelCosmos) {
        this.downLevelCosmos = downLevelCosmos;
    }

    public void setDownlevelWhenIllegalArgument(boolean downlevel) {
        this.downlevelWhenIllegalArgument = downlevel;
    }

    public void setEnableDnsLookupNew(boolean enabled) {
        this.dnsLookupNewEnabled = enabled;
    }

    public boolean isCombineDuplicatedReqsEnabled() {
        return combineRequestsEnabled;
    }

    public void setEnableCombineRequests(boolean enabled) {
        this.combineRequestsEnabled = enabled;
    }

    /**
     * Puts the signed-in user's session on the mtop instance (and binds the push channel), as a
     * login broadcast does.
     */
    public static void syncLoginInfo(Context context, String accessToken, String account, String aliId) {
        // aliId is passed as both the mtop user id and the ACCS id, so getUserId() afterwards
        // returns aliId. Nothing changes when aliId already equals the INNER instance's i() value.
        switchUser(context, aliId, accessToken, aliId);
    }
}
