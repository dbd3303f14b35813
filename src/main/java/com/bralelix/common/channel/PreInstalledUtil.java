package com.bralelix.common.channel;

import app.channel.ChannelLogger;
import app.channel.HuaWeiPreInstalledChannel;
import app.channel.HwGmsPreInstalledChannel;
import app.channel.PreInstalledChannel;
import app.channel.XiaoMiPreInstalledChannel;

/**
 * Asks each partner whose devices may carry the app pre-installed, in turn, for its channel.
 */
public final class PreInstalledUtil {

    /** Why the channel is read: for the app's channel, or to check it again for fraud. */
    public enum GetChannelType {
        NORMAL, FRAUD_DETECTOR
    }

    private PreInstalledUtil() {
    }

    public static String getChannel() {
        return getChannel(GetChannelType.NORMAL);
    }

    /** The first partner's channel id, or null when the app is not pre-installed. */
    public static String getChannel(GetChannelType type) {
        // Order matters: the first partner with a non-empty id wins.
        PreInstalledChannel[] partners = {
                new HuaWeiPreInstalledChannel(), new HwGmsPreInstalledChannel(), new XiaoMiPreInstalledChannel()};
        for (PreInstalledChannel partner : partners) {
            try {
                String channel = partner.getChannel();
                // An empty id counts as none, and the next partner is asked.
                if (channel != null && !channel.isEmpty()) {
                    return channel;
                }
            } catch (RuntimeException e) {
                // A failing partner is logged with the reason for reading, then the next one is
                // tried.
                ChannelLogger.warning("PreInstalledUtil", type + ": " + e.getMessage());
            }
        }
        // No partner answered: null, never an empty string.
        return null;
    }
}
