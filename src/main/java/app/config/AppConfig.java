/*
 * Supplies environment, app key, debug flag and probe hosts for OrangeConfig initialisation.
 */
package app.config;

import com.taobao.orange.OConstant;

import app.env.BaseProvider;

public interface AppConfig extends BaseProvider {

    OConstant.ENV getEnv();

    String getAppKey();

    boolean isDebug();

    String[] getProbeHosts();
}
