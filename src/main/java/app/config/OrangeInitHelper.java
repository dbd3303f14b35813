/*
 * Initialises OrangeConfig from an AppConfig. It builds an OConfig from the app key, app version,
 * environment and probe hosts, starts the library, then sets the feature name as the user id.
 * initFromProvider is the entry point that takes both the AppConfig and its context from
 * ProviderRegistry. A null config makes either method return without doing anything.
 */
package app.config;

import android.content.Context;

import androidx.annotation.NonNull;

import com.taobao.orange.OConfig;
import com.taobao.orange.OConstant;
import com.taobao.orange.OrangeConfig;
import com.taobao.orange.util.OLog;

import app.env.EnvProvider;
import app.env.FeatureProvider;
import app.env.ProviderRegistry;
import app.util.Logger;

public class OrangeInitHelper {

    public static void init3(@NonNull Context ctx, AppConfig config1) {
        Logger.verbose("OrangeInitHelper", "initOrange");
        if (config1 == null) {
            return;
        }
        if (config1.isDebug()) {
            OLog.setUseTlog(false);
            OLog.isPrintLog(2);
        }
        // 获取应用的versionName
        String versionName = "1.0.0";
        try {
            versionName = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
        } catch (Exception ignore) {
        }
        OConstant.ENV env = config1.getEnv();
        String[] probeHosts = config1.getProbeHosts();
        Logger.verbose("OrangeInitHelper", "initOrange  " + env);
        OConfig config = new OConfig.Builder()
                .setAppKey(config1.getAppKey())
                .setAppVersion(versionName)
                .setEnv(env.getEnvMode())
                .setProbeHosts(probeHosts)
                .build();
        OrangeConfig.getInstance().init(ctx, config);

        FeatureProvider featureProvider = ProviderRegistry.getProvider(FeatureProvider.class);
        OrangeConfig.getInstance().setUserId(featureProvider.getFeatureName());

        EnvProvider envProvider = ProviderRegistry.getProvider(EnvProvider.class);
        // This runs after the debug branch above, so an enabled EnvProvider debug switch turns
        // tlog back on even when isDebug turned it off.
        if (envProvider.isDebugEnabled()) {
            //开启tlog日志
            OLog.isUseTlog = true;
        }
        Logger.verbose("OrangeInitHelper", "orange env " + env.name() + " hosts " + (probeHosts != null ? probeHosts.toString() : "null"));


    }

    public static void initFromProvider() {
        AppConfig globalConfig = ProviderRegistry.getProvider(AppConfig.class);
        if (globalConfig == null) {
            return;
        }
        init3(globalConfig.getContext(), globalConfig);
    }
}
