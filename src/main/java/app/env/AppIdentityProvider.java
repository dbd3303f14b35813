package app.env;

/**
 * device id provider
 *
 */
public interface AppIdentityProvider extends BaseProvider {

    /**
     * Supplies device id and user agent.
     */
    public String getDeviceId();
    /**
     * 获取UA
     * @return UA
     */
    public String getUserAgent();
}
