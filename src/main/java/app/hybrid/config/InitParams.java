/*
 * Input for AppConfig.init. The caller fills the public fields, and appKey must be non-empty or
 * init throws.
 */
package app.hybrid.config;

import app.hybrid.config.HttpConfig.ConnectionOptions;

public class InitParams {
    public String[] apiHosts = null;
    public String appKey;
    public String appSecret;
    public String appTag;
    public boolean autoLogin = false;
    public boolean cacheEnabled = true;
    public String channelId;
    public String customUrl = null;
    public String deviceToken;
    public boolean debugEnabled = false;
    public String imei;
    public boolean localOnly = false;
    public boolean preloadEnabled = true;
    public String remoteConfigUrl = null;
    /**
     * Its defaults differ from AppConfig's own; init copies secure and statsEnabled as they are
     * here.
     */
    public boolean secure = true;
    public boolean sandboxMode = false;
    public String sid;
    public boolean statsEnabled = false;
    public String ttid;
    public HttpConfig httpConfig;
    public ConnectionOptions options;
}
