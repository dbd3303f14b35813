/*
 * Stores two long values for share channel refreshing in the app preference store: the time of the
 * last refresh and the refresh interval. Both read back as 0 until they are written.
 */
package app.share.util;

import app.prefs.PreferenceManager2;

public final class SharePrefs {

    public  static final SharePrefs INSTANCE = new SharePrefs();

    private static final String KEY_LAST_REFRESH_CHANNEL_TIME = "share_pref_last_refresh_channel_time";
    /**
     * Changing this key string would make intervals that were already saved unreadable.
     */
    private static final String KEY_REFRESH_CHANNEL_INTERVAL = "share_pref_refresh_channel_internal";

    public final long getLastRefreshChannelTime() {
        return PreferenceManager2.getInstance().getLong(KEY_LAST_REFRESH_CHANNEL_TIME, 0);
    }

    public final void setLastRefreshChannelTime(long time) {
        PreferenceManager2.getInstance().putLong(KEY_LAST_REFRESH_CHANNEL_TIME, time);
    }

    public final long getRefreshChannelInterval() {
        return PreferenceManager2.getInstance().getLong(KEY_REFRESH_CHANNEL_INTERVAL, 0);
    }

    public final void setRefreshChannelInterval(long interval) {
        PreferenceManager2.getInstance().putLong(KEY_REFRESH_CHANNEL_INTERVAL, interval);
    }
}
