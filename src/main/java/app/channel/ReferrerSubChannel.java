/*
 * Supplies the referrer sub-channel, keeping it in memory after reading it from disk preferences
 * under "channelKey".
 */
package app.channel;

import app.prefs.PreferenceManager2;

public class ReferrerSubChannel extends AbstractReferrerChannel {
    private static final String TAG = "ReferrerSubChannel";
    public String subChannel = null;

    @Override
    public String getChannel() {
        // A non-blank in-memory value is returned at once. A null or blank one is re-read from
        // disk under the lock, so a stored empty value means every call reads disk again.
        String channel = subChannel;
        if(channel != null && !channel.trim().isEmpty()) {
            ChannelLogger.info(TAG, "memory cached referrer subChannel: " + channel);
        } else {
            synchronized (this) {
                channel = subChannel;
                if(channel == null || channel.trim().isEmpty()) {
                    // 读取本地磁盘缓存referrer存储的子渠道值
                    channel = PreferenceManager2.getInstance().getString("channelKey", "");
                    subChannel = channel;
                    ChannelLogger.info(TAG, "disk cached referrer subChannel: " + channel);
                }
            }
        }
        ChannelLogger.info(TAG, "final referrer subChannel: " + channel);
        return channel;
    }
}
