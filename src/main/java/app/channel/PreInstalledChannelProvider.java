package app.channel;

/**
 * The one pre-installed channel strategy of the process, so its cached channel is read once.
 */
public final class PreInstalledChannelProvider {
    /**
     * Made when the class loads, so every caller gets the same strategy and its cache.
     */
    private static final PreInstalledChannelStrategy INSTANCE = new PreInstalledChannelStrategy();

    private PreInstalledChannelProvider() {
    }

    public static PreInstalledChannelStrategy getInstance() {
        return INSTANCE;
    }
}
