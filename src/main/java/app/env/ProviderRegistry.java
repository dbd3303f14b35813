/*
 * Keeps one process-wide registry of providers keyed by interface type, filled by init from the
 * Application. init registers the version, environment and app-info providers in that order, then
 * any caller-supplied ones, and getProvider looks them up by interface. The order matters because
 * the app-info provider reads the version provider through getProvider, which needs the
 * initialized flag already set. Built-in providers read the debug flag and context back through
 * ProviderDefaults, so they depend on the registry as well.
 */
package app.env;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.preference.PreferenceManager;

import com.bralelix.common.env.EnvConfig;

import app.log2.LogLevel2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ProviderRegistry {
    /**
     * Keyed by the provider's first declared interface; a put under an existing key replaces the
     * earlier provider.
     */
    public final Map<Class<? extends BaseProvider>, BaseProvider> providers
            = new ConcurrentHashMap<>();
    /**
     * Static and volatile, so it gates getProvider process-wide; init sets it before registering
     * anything.
     */
    public volatile static boolean initialized;
    public Application application;

    public static class InstanceHolder {
        public static ProviderRegistry instance = new ProviderRegistry();
    }

    public ProviderRegistry() {
    }

    public static ProviderRegistry getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Throws before init, and throws for BaseProvider itself. Otherwise it returns the provider
     * registered under that exact interface, or null when there is none, through an unchecked cast
     * to T.
     */
    public static <T extends BaseProvider> T getProvider(Class<T> clz) {
        if (!initialized) {
            throw new RuntimeException("please call init first!!!!");
        }

        if (clz == BaseProvider.class) {
            throw new RuntimeException("clz should be extended from IEnvProvider");
        }

        return (T) ProviderRegistry.getInstance().providers.get(clz);

    }

    public Application getApplication() {
        return application;
    }

    public Context getAppContext() {
        return application.getApplicationContext();
    }

    /**
     * A second call returns at once and ignores its arguments. Caller providers are added after
     * the built-in ones, so one whose first interface is EnvProvider replaces
     * EnvProvider.INSTANCE.
     */
    public void init(Application context, BaseProvider... envProviders) {
        if (initialized) {
            return;
        }

        application = context;
        // Set before initProviders because registerAppInfoProviders calls getProvider, which would
        // throw while the flag is false.
        initialized = true;
        providers.clear();

        initProviders(application);

        if (envProviders != null && envProviders.length > 0) {
            for (BaseProvider envProvider : envProviders) {
                registerProvider(envProvider);
            }
        }
    }

    public void registerProvider(BaseProvider provider) {
        if (provider == null ||  provider.getClass() == null) {
            return;
        }

        // Only the first directly declared interface is used. An anonymous VersionProvider is
        // keyed as VersionProvider.class, but a class implementing a subinterface of
        // AppInfoProvider is keyed by that subinterface, so getProvider(AppInfoProvider.class)
        // misses it. Classes with no direct interfaces are not stored.
        Class<?>[] intfs = provider.getClass().getInterfaces();

        if (intfs != null && intfs.length > 0) {
            providers.put((Class<? extends BaseProvider>) (intfs[0]), provider);
        }
    }

    public final void initProviders(Application context) {
        // 注册版本信息提供器
        registerVersionProvider(context);

        //注册环境信息提供器
        registerEnvProvider(context);

        registerAppInfoProviders(context);
    }

    public final void registerVersionProvider(Context context) {
        PackageInfo info = null;

        try {
            info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Throwable e) {
            //ignore
        }

        String pckName = context.getPackageName();
        // If the package lookup fails, the provider reports versionCode 0 and a null versionName.
        int versionCode = info != null ? info.versionCode : 0;
        String versionName = info != null ? info.versionName : null;

        registerProvider(new VersionProvider() {

            @Override
            public int getVersionCode() {
                return versionCode;
            }

            @Override
            public String getVersionName() {
                return versionName;
            }

            @Override
            public boolean isDebugMode() {
                return ProviderDefaults.isDebugFlag(this);
            }

            @Override
            public Context getContext() {
                return ProviderDefaults.getAppContext(this);
            }
        });
    }

    public final void registerEnvProvider(Application context) {
        boolean isDebug = false;
        try {
            ApplicationInfo info = context.getApplicationInfo();
            // Bit 2 is ApplicationInfo.FLAG_DEBUGGABLE; if reading it fails, the app is treated as
            // not debuggable.
            isDebug = (info.flags & 2) != 0;

        } catch (Throwable e) {
            //ignore
        }

        // Debuggable builds get LEVEL_BASIC and all others get LEVEL_FULL.
        LogLevel2.setCurrentLevel(isDebug ? LogLevel2.LEVEL_BASIC : LogLevel2.LEVEL_FULL);
        EnvProvider envProvider = EnvProvider.INSTANCE;

        envProvider.setDebugMode(isDebug);

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // An int saved under "networkEnv" in the default SharedPreferences sets the environment;
        // without one, the ONLINE mode value is used.
        int envVal = sharedPreferences.getInt("networkEnv", EnvConfig.ONLINE.getEnvMode());
        EnvConfig env = EnvConfig.valueOf(envVal);
        envProvider.setEnvConfig(env);

        registerProvider(envProvider);
    }

    /**
     * App info (version, app key from the active config, the install channel ChannelManager
     * resolves), identity (device id and user
     * agent "channel@version_Android_version") and the main feature.
     */
    public final void registerAppInfoProviders(Application context) {
        // Needs registerVersionProvider to have run first; otherwise this lookup returns null and
        // the call throws.
        final String versionName = ProviderRegistry.getProvider(VersionProvider.class).getVersionName();
        final AppInfoProvider appInfo = new AppInfoProvider() {
            @Override
            public String getVersion() {
                return versionName;
            }

            @Override
            public String getAppKey() {
                // Read on each call, so it follows the current config, and yields null when
                // getConfigInfo returns null.
                app.config2.ConfigInfoSource info = app.config2.ConfigManager.getInstance().getConfigInfo();
                return info != null ? info.getAppKey() : null;
            }

            @Override
            public String getChannelKey() {
                return getChannel();
            }

            @Override
            public String getChannel() {
                // Resolved through ChannelManager on each call rather than captured at
                // registration.
                return app.channel.ChannelManager.getInstance(context).getChannel();
            }

            @Override
            public boolean isDebugMode() {
                return ProviderDefaults.isDebugFlag(this);
            }

            @Override
            public Context getContext() {
                return ProviderDefaults.getAppContext(this);
            }
        };
        registerProvider(appInfo);

        registerProvider(new AppIdentityProvider() {
            @Override
            public String getDeviceId() {
                return app.device.DeviceIdProvider.getDeviceId(context);
            }

            @Override
            public String getUserAgent() {
                // Both version slots hold versionName, so a failed package lookup puts null in
                // both places.
                return appInfo.getChannel() + "@" + versionName + "_Android_" + versionName;
            }

            @Override
            public boolean isDebugMode() {
                return ProviderDefaults.isDebugFlag(this);
            }

            @Override
            public Context getContext() {
                return ProviderDefaults.getAppContext(this);
            }
        });

        registerProvider(new FeatureProvider() {
            @Override
            public String getFeatureName() {
                return "main";
            }

            @Override
            public boolean isEnabled() {
                return true;
            }

            @Override
            public boolean isDebugMode() {
                return ProviderDefaults.isDebugFlag(this);
            }

            @Override
            public Context getContext() {
                return ProviderDefaults.getAppContext(this);
            }
        });
    }
}
