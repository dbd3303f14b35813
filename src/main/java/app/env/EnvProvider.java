/*
 * Declares environment settings (the EnvConfig, the debug flag and the pre and test checks) and
 * supplies INSTANCE, a mutable default that holds them in memory. ProviderRegistry sets its debug
 * flag and stored EnvConfig during init and registers it under EnvProvider.
 */
package app.env;

import android.content.Context;

import com.bralelix.common.env.EnvConfig;

/**
 * 环境变量接口
 */
public interface EnvProvider extends BaseProvider {

    /**
     * 设置环境变量
     * @param env 环境变量
     */
    void setEnvConfig(EnvConfig env);

    /**
     * 获取环境变量
     * @return 环境变量
     */
    EnvConfig getEnvConfig();

    /**
     * 是否预发环境
     * @return 是否预发环境
     */
    boolean isPreEnv();

    /**
     * 是否测试环境
     * @return 是否测试环境
     */
    boolean isTestEnv();

    boolean isDebugEnabled();

    void setDebugMode(boolean debug);

    /**
     * Starts as ONLINE and not debug. isDebugMode reads the debug flag of whichever EnvProvider
     * the registry holds, so it throws before the registry's init.
     */
    EnvProvider INSTANCE = new EnvProvider() {
        public EnvConfig envConfig = EnvConfig.ONLINE;
        public boolean debugMode = false;

        @Override
        public void setEnvConfig(EnvConfig env) {
            this.envConfig = env;
        }

        @Override
        public EnvConfig getEnvConfig() {
            return envConfig;
        }

        @Override
        public boolean isDebugEnabled() {
            return this.debugMode;
        }

        @Override
        public void setDebugMode(boolean debug) {
            this.debugMode = debug;
        }

        @Override
        public boolean isPreEnv() {
            // Goes through EnvHelper, so a null config, or any config that is neither TEST nor
            // ONLINE, counts as pre.
            return EnvHelper.isPreEnvironment(this);
        }

        @Override
        public boolean isTestEnv() {
            return EnvHelper.isTestEnvironment(this);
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
}
