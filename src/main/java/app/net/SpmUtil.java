package app.net;

import com.alibaba.aliexpress.gundam.init.GdmNetConfig;

/**
 * The app identity the gateway calls carry: app key and ttid (channel / user agent), and the spm
 * name written in the version header.
 */
public class SpmUtil {
    /**
     * Null until setTtid is called; holds the last value set.
     */
    private static String ttid;

    /**
     * Read from GdmNetConfig on every call.
     */
    public static String getAppKey() {
        return GdmNetConfig.getInstance().getAppKey();
    }

    public static String getTtid() {
        return ttid;
    }

    public static void setTtid(String ttid) {
        SpmUtil.ttid = ttid;
    }

    public static android.content.Context getSpm() {
        return GdmNetConfig.getInstance().getContext();
    }
}
