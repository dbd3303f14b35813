/*
 * Picks the app's channel once per process and caches it in a static field. Sources are tried in
 * order: the preinstalled provider, then the CHANNEL manifest meta-data, then the fixed default. A
 * null or whitespace-only value moves on to the next source.
 */
package app.channel;

public class ChannelStrategy implements ChannelStrategyApi {

    public static String cachedChannel;

    public final BaseChannelStrategy defaultStrategy = new DefaultChannelStrategy();

    public final MultiChannelApkStrategy multiChannelStrategy = new MultiChannelApkStrategy();

    public final ReferrerSubChannel referrerStrategy = new ReferrerSubChannel();

    @Override
    public String getChannel() {
        // Double-checked so that concurrent first callers compute the value once. The default
        // source always yields play, so cachedChannel is non-null after the first pass.
        if (cachedChannel == null) {
            synchronized (this) {
                if (cachedChannel == null) {
                    String channel = null;
                    channel = PreInstalledChannelProvider.getInstance().getChannel();
                    ChannelLogger.info("ChannelStrategy", "PreInstalled channel: " + channel);
                    if (channel == null || channel.trim().isEmpty()) {
                        channel = multiChannelStrategy.getChannel();
                        ChannelLogger.info("ChannelStrategy", "MultiChannelApk channel: " + channel);
                    }
                    if (channel == null || channel.trim().isEmpty()) {
                        channel = defaultStrategy.getChannel();
                        ChannelLogger.info("ChannelStrategy", "DefaultChannel channel: " + channel);
                    }
                    // Only a channel equal to play, from whichever source, is refined. A non-blank
                    // referrer sub-channel such as abc turns it into play_abc; a blank one leaves
                    // play unchanged.
                    if ("play".equals(channel)) {
                        String subChannel = referrerStrategy.getChannel();
                        if (subChannel != null && !subChannel.trim().isEmpty()) {
                            channel = channel + "_" + subChannel;
                            ChannelLogger.info("ChannelStrategy", "ReferrerSubChannel channel: " + channel);
                        }
                    }
                    cachedChannel = channel;
                }
            }

        }
        ChannelLogger.info("ChannelStrategy", "final channel: " + cachedChannel);
        return cachedChannel;
    }

}
