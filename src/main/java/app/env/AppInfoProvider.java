package app.env;

/**
 * Supplies app version, key and channel information to the registry.
 */
public interface AppInfoProvider extends BaseProvider {

    public String getVersion();

    /**
     * 获取app key
     * @return app key
     */
    public String getAppKey();

    /**
     * 获取渠道key
     * @return 渠道key
     */
    public String getChannelKey();

    /**
     * 获取渠道
     * @return 渠道
     */
    String getChannel();
}
