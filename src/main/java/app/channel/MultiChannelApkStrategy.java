/*
 * Reads the channel from the CHANNEL meta-data entry in the app's own manifest.
 */
package app.channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class MultiChannelApkStrategy extends BaseChannelStrategy {

    @Override
    public String getChannel() {
        String channel = null;
        Context context = ContextHolder.getInstance().getContext();
        try {
            // Returns null when the bundle or entry is absent or the lookup throws. A numeric
            // value such as 123 is stored as an integer, and Bundle.getString gives null for it.
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (ai != null) {
                Bundle bundle = ai.metaData;
                if (bundle != null) {
                    channel = bundle.getString("CHANNEL");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ChannelLogger.info("MultiChannelApk", "channel: " + channel);
        return channel;
    }

}
