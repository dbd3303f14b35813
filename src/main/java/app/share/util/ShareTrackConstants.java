package app.share.util;

/** The values of the share being made, carried into its tracking events. */
public final class ShareTrackConstants {
    /**
     * Static and mutable: each value stays from the previous share until overwritten. The times
     * are 0 until set.
     */
    public static String bizType;
    public static String businessType;
    public static String spreadType;
    public static String snsName;
    public static String snsType;
    public static String country;
    public static String wifi;
    public static String wifiConnected;
    public static String isWifi;
    public static String haveCache;
    public static long startTime;
    public static long clickStartTime;
    public static long clickTime;

    private ShareTrackConstants() {
    }
}
