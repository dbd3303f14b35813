/*
 * Sets up the networking client at startup and keeps it in step with remote configuration.
 * initialize is the entry point: it picks the environment mode, reads the keep-alive flag, starts
 * the ACCS manager when enabled, builds and initializes a GdmNetConfig, then attaches the login
 * receiver, the locale and currency providers and the remote-config listeners. Apart from the
 * keep-alive flag, three remote groups are watched: network_config feeds connection tuning on the
 * GdmNetConfig singleton, network_api_asac feeds per-API values cached by SecurityHeader, and
 * network_ping feeds PingScheduler. The static host arrays and extraParamsProvider are shared
 * state handed to the builder.
 */
package app.monitor.stats;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.aliexpress.gundam.init.GdmNetConfig;
import com.bralelix.common.env.EnvConfig;
import com.bralelix.common.util.TimeTracer;
import com.welteria.welteria.R;
import com.taobao.orange.OrangeConfig;

import app.accs.client.AccsManager;
import base.common.net.core.config.ExtraParamsProvider;
import app.server.util.CurrencyRegistry;
import app.server.util.LocaleRegistry;
import app.server.util.NetworkDelegates;
import app.net.header.SecurityHeader;
import app.track.util.TrackUtil;
import app.base.AppGlobals;
import app.device.DeviceIdProvider;
import app.util.Logger;
import app.util.StringUtils;
import app.region.routing.AppBootstrap;
import app.currency.CurrencyManager;
import app.diagnostics.PingScheduler;
import app.env.AppInfoProvider;
import app.env.ProviderRegistry;
import app.info.AppIdentity;
import app.prefs.PreferenceManager2;
import app.config.ConfigMapListener;
import app.config.ConfigValueListener;
import app.config.OrangeConfigHelper;
import app.region.LanguageManager;

import java.util.HashMap;
import java.util.Map;

public class NetworkInitHelper {

    /**
     * Listener target for network_config updates; applies the map exactly as the first load in
     * initialize does.
     */
    public static void applyNetworkConfig(Map<String, String> config) {
        applyConnectionConfig(config);
    }

    /**
     * Listener target for network_api_asac updates; does the same work as the first load in
     * subscribeAsacConfig.
     */
    public static void applyAsacConfig(Map<String, String> rules) {
        updateAsacRules(rules);
    }

    /**
     * Returns false without touching preferences when ACCS is off. Otherwise it subscribes to
     * launcher_config/keep_host_alive, where the listener stores true only for the exact string
     * "true" and false for anything else, null included. It then returns whatever flag is stored
     * at the moment of the read, so an update that arrives afterwards only changes what later
     * calls see.
     */
    public static boolean initKeepHostAlive(boolean accsEnabled) {
        boolean keepHostAlive = false;
        if(accsEnabled) {
            OrangeConfigHelper.getConfigValue("launcher_config",
                    "keep_host_alive", new ConfigValueListener() {
                        @Override
                        public void onConfigUpdate(String data) {
                            if(TextUtils.equals("true", data)) {
                                PreferenceManager2.getInstance().putBoolean("keep_host_alive", true);
                            } else {
                                PreferenceManager2.getInstance().putBoolean("keep_host_alive", false);
                            }
                        }
                    });
            keepHostAlive = PreferenceManager2.getInstance().getBoolean("keep_host_alive", false);
        }
        return keepHostAlive;
    }

    /**
     * Returns the same acsHosts array either way; the flag only decides whether the ACCS manager
     * is initialized first. initialize calls this while filling the builder, so ACCS setup happens
     * before build().
     */
    public static String[] prepareAcsHosts(Context context, boolean accsEnabled) {
        if(accsEnabled) {
            AccsManager.getInstance().init(context);
            return acsHosts;
        }
        return acsHosts;
    }

    /**
     * Returns null when StringUtils.isNotEmpty rejects the identity, so the builder gets no extra
     * properties. Otherwise it returns a one-entry map: identity "abc" yields eagleeye-userdata
     * mapped to "dpath_env=abc".
     */
    public static Map<String, String> buildEagleEyeHeaders(String eagleeyeEnvIdentity) {
        Map<String, String> q = null;
        if(StringUtils.isNotEmpty(eagleeyeEnvIdentity)) {
            String userData = "dpath_env=" + eagleeyeEnvIdentity;
            q  = new HashMap<>();
            q.put("eagleeye-userdata", userData);
        }
        return q;
    }

    /**
     * Ignores a null map and entries with empty keys. Each key is cut at its first slash so that
     * only the API name is cached: "mtop.order.list/1.0" is cached under "mtop.order.list", and a
     * key with no slash is used whole. If caching one entry fails, the failure is logged and the
     * loop goes on with the rest.
     */
    public static void updateAsacRules(Map<String, String> rules) {
        if(rules != null) {
            for(Map.Entry<String, String> entry : rules.entrySet()) {
                String api = entry.getKey();
                if(StringUtils.isNotEmpty(api)) {
                    String method = api.split("/")[0];
                    String asac = entry.getValue();
                    try {
                        SecurityHeader.cacheAsac(method, asac);
                    } catch (Exception e) {
                        Logger.verbose("Network.NetworkInitHelper", "api asac update fail" + api);
                    }
                }
            }
        }
    }

    /**
     * Only keys present in the map are applied, and missing keys keep the client's current values.
     * Boolean.parseBoolean never throws and treats anything but a case-insensitive "true" as
     * false, so a present but unrecognized value such as "yes" turns a boolean setting off.
     */
    public static void applyConnectionConfig(Map<String, String> config) {
        if(config == null)
            return;

        String maxConnectTimeStr = config.get("maxConnectTime");
        String maxSocketTimeStr = config.get("maxSocketTime");
        String errCount2DisableSpdyStr = config.get("errCount2DisableSpdy");
        String downLevelCosmosStr = config.get("downLevelCosmos");
        String enableCombineRequestsStr = config.get("enableCombineRequests");

        String downlevelWhenIllegalArgumentStr = config.get("downlevelWhenIllegalArgument");
        String enableDnsLookupStr = config.get("enableDnsLookupNew");

        // A non-numeric value in any of these three keys leaves that setting unchanged.
        if(maxConnectTimeStr != null) {
            try {
                GdmNetConfig.getInstance().setMaxConnectTime(Integer.parseInt(maxConnectTimeStr));
            } catch(Exception e) {
            }
        }
        if(maxSocketTimeStr != null) {
            try {
                GdmNetConfig.getInstance().setMaxSocketTime(Integer.parseInt(maxSocketTimeStr));
            } catch(Exception e) {
            }
        }
        if(errCount2DisableSpdyStr != null) {
            try {
                GdmNetConfig.getInstance().setErrCount2DisableSpdy(Integer.parseInt(errCount2DisableSpdyStr));
            } catch(Exception e) {
            }
        }
        if(downLevelCosmosStr != null) {
            try {
                GdmNetConfig.getInstance().setDownLevelCosmos(Boolean.parseBoolean(downLevelCosmosStr));
            } catch(Exception e) {
            }
        }
        if(downlevelWhenIllegalArgumentStr != null) {
            try {
                GdmNetConfig.getInstance().setDownlevelWhenIllegalArgument(Boolean.parseBoolean(downlevelWhenIllegalArgumentStr));
            } catch(Exception e) {
            }
        }
        if(enableDnsLookupStr != null) {
            try {
                GdmNetConfig.getInstance().setEnableDnsLookupNew(Boolean.parseBoolean(enableDnsLookupStr));
            } catch(Exception e) {
            }
        }
        // Unlike the other keys, enableCombineRequests must also be non-empty, so an empty string
        // leaves it unchanged instead of setting false.
        if(StringUtils.isNotEmpty(enableCombineRequestsStr)) {
            GdmNetConfig.getInstance().setEnableCombineRequests(Boolean.parseBoolean(enableCombineRequestsStr));
        }
    }

    /**
     * Order matters here. The keep-alive flag and the hosts (which may start ACCS) are resolved
     * before build(), and the client is initialized before the receiver and the remote listeners
     * that call into GdmNetConfig are attached.
     */
    public static void initialize(Context context, EnvConfig env, boolean debugMode, boolean accsEnabled) {
        TimeTracer.end(TimeTracer.start("NetClient.initialize"));
        HashMap<String, String> extraService = new HashMap<>();

        // The Orange ACCS service is always registered; the user ACCS service is added only when
        // ACCS is enabled.
        extraService.put("orange", "com.taobao.orange.accssupport.OrangeAccsService");

        if (accsEnabled) {
            extraService.put("aeuic-accs-service", "com.bralelix.sky.user.service.SkyAccsService");
        }

        GdmNetConfig.GdmEnvModeEnum gdmEnv = toGdmEnvMode(env);

        boolean keepHostAlive = initKeepHostAlive(accsEnabled);
        String appKey = ProviderRegistry.getProvider(AppInfoProvider.class).getAppKey();
        String errorMessage = context.getResources().getString(R.string.network_error);
        String serverError = context.getResources().getString(R.string.server_error);

        // EagleEye routing headers are built only in debug mode; in other builds the extra
        // properties are null.
        Map<String, String> q = debugMode ? buildEagleEyeHeaders(AccsManager.getInstance().getEagleEyeEnv(context)) : null;
        GdmNetConfig.ConfigBuilder builder = new GdmNetConfig.ConfigBuilder();
        builder.setDebuggable(debugMode);
        builder.setAppKey(appKey);
        builder.setDeviceId(DeviceIdProvider.getDeviceId(context));
        builder.setContext(context);
        builder.setMtopHosts(prepareAcsHosts(context, accsEnabled));
        builder.setApiHosts(msgHosts);
        builder.setEnvUrls(amdcHosts);
        builder.setSessionEnabled(accsEnabled);
        builder.setExtraConfig(extraService);
        builder.setEnvMode(gdmEnv);
        builder.setTtid(AppIdentity.getUserAgent());
        builder.setAccsConfig(extraParamsProvider);
        builder.setLongLinkEnabled(keepHostAlive);
        // The server error string fills both of the last two mapping slots.
        builder.putErrorMappings(errorMessage, serverError, serverError);
        builder.setExtraProperties(q);
        GdmNetConfig build = builder.build();
        build.initialize();
        //监听登录/登出的全局广播通知 刷新进行切换用户
        registerLoginReceiver(context);
        initLocaleAndCurrency();

        //从Orange获取线上配置
        applyConnectionConfig(
                OrangeConfigHelper.getConfigsAndListen("network_config",
                        new ConfigMapListener() {
                                    @Override
                                    public void onConfigUpdate(String group, Map<String, String> configs) {
                                        applyNetworkConfig(configs);
                                    }
                                }
                )
        );

        // ASAC rules follow the same pattern as network_config above: current values are applied
        // now and later changes arrive through the listener.
        subscribeAsacConfig();

        if (accsEnabled) {
            // Unlike the other groups, the map returned here is ignored, so ping rules start only
            // when the listener receives a non-null map.
            OrangeConfigHelper.getConfigsAndListen("network_ping",
                    new ConfigMapListener() {
                                @Override
                                public void onConfigUpdate(String group, Map<String, String> pings) {
                                    Logger.verbose("Network.NetworkInitHelper", "ping rule " + pings);
                                    if(pings != null) {
                                        String ping = pings.get("data");
                                        Logger.verbose("Network.NetworkInitHelper", "ping rule " + ping);
                                        PingScheduler.startPingRules(ping);

                                        //只要获取到一次就移除监听
                                        OrangeConfig.getInstance().unregisterListener(new String[]{"network_ping"}); // 取消监听
                                    }
                                }
                            }
            );
        }

        AppBootstrap.INSTANCE.init();

        // The ACCS network delegate and callbacks are installed only in debug mode.
        if(debugMode) {
            registerAccsCallbacks(context, env);
        }
    }

    public static void subscribeAsacConfig() {
        Map<String, String> asacConfig = OrangeConfigHelper.getConfigsAndListen("network_api_asac", new ConfigMapListener() {
            @Override
            public void onConfigUpdate(String group, Map<String, String> asacs) {
                applyAsacConfig(asacs);
            }
        });
        updateAsacRules(asacConfig);
    }

    @NonNull
    public static GdmNetConfig.GdmEnvModeEnum toGdmEnvMode(EnvConfig env) {
        // TEST and PREPARE map to their namesakes; any other value, null included, maps to ONLINE.
        return env == EnvConfig.TEST ? GdmNetConfig.GdmEnvModeEnum.TEST : (env == EnvConfig.PREPARE ? GdmNetConfig.GdmEnvModeEnum.PREPARE : GdmNetConfig.GdmEnvModeEnum.ONLINE);
    }

    /**
     * The builder receives this array as its mtop hosts, and prepareAcsHosts returns it.
     */
    public static final String[] acsHosts = {
            "acs.storefront.example",
            "pre-acs.storefront.example",
            "daily-acs.storefront.example"
    };

    /**
     * The builder receives this array as its API hosts.
     */
    public static final String[] msgHosts = {
            "msg-global.m.mall.example",
            "msgacs.wapa.mall.example",
            "msgacs.wapa.mall.example"
    };

    /**
     * The builder receives this array as its environment URLs.
     */
    public static final String[] amdcHosts = {
            "amdc.marketplace.example",
            "pre-amdc.marketplace.example",
            "daily-amdc.marketplace.example"
    };

    public static void registerAccsCallbacks(Context context, EnvConfig env) {
        // Overwrites the shared static NetworkDelegates.delegate on each call.
        NetworkDelegates.delegate = AccsManager.getInstance().createNetworkDelegate(context);

        AccsManager.AccsListener ll = new AccsManager.AccsListener() {


        };
        AccsManager.getInstance().registerListener(ll);

        AccsManager.AccsCallback callback = new AccsManager.AccsCallback(){

        };
        AccsManager.getInstance().registerCallback(callback);
    }

    /**
     * Both providers look up the current language and currency on every call instead of capturing
     * them once, so later switches are seen without registering again.
     */
    public static void initLocaleAndCurrency() {
        //要把切换语言和切换动态货币事件监听绑定到mtop上
        LocaleRegistry.setProvider(new LocaleRegistry.LocaleProvider() {
            @Override
            public String getAppLanguage() {
                return LanguageManager.getInstance().getAppLanguage();
            }
        });
        CurrencyRegistry.setProvider(new CurrencyRegistry.CurrencyCodeProvider() {
            @Override
            public String getAppCurrencyCode() {
                return CurrencyManager.getInstance().getAppCurrencyCode();
            }
        });
    }

    public static void registerLoginReceiver(Context context) {
        BroadcastReceiver loginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                // Each action in the filter reruns switchUser with the application context from
                // AppGlobals, not the receiver's context. A logout also calls logout after the
                // switch.
                GdmNetConfig.switchUser(AppGlobals.getAppContext(), AppGlobals.getAppName(), AppGlobals.getAppChannel(), null);
                if(intent != null) {
                    if("action_on_user_logout".equals(intent.getAction())) {
                        GdmNetConfig.logout(AppGlobals.getAppContext());
                    }
                }
            }
        };
        IntentFilter loginActions = new IntentFilter();
        loginActions.addAction("action_on_user_login");
        loginActions.addAction("action_on_user_logout");
        loginActions.addAction("action_on_refreshtoken_sucess");
        // LocalBroadcastManager delivers only broadcasts sent through the same manager within this
        // process.
        LocalBroadcastManager.getInstance(context).registerReceiver(loginReceiver, loginActions);
    }

    /**
     * The network layer calls this to add the current tracking page as parameter p. A null or
     * empty page adds nothing.
     */
    public static final ExtraParamsProvider extraParamsProvider = new ExtraParamsProvider() {
        @Override
        public void addExtraParams(HashMap<String, String> params) {
            String currentPage = TrackUtil.currentPage;
            // A page longer than 100 characters is cut: a 130-character name sends only its first
            // 100 characters.
            if(!TextUtils.isEmpty(currentPage)) {
                //加入当前的页面
                String p = currentPage.length()>100 ? currentPage.substring(0, 100) : currentPage;
                params.put("p", p);
            }
        }
    };
}
