/*
 * Static Android helpers: dp-to-pixel conversion, device model lookup, a media-scanner broadcast
 * for a file, and a process-wide debuggable flag that stays false until initDebuggable reads it
 * from the application flags.
 */
package app.image.decode;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

public class AndroidUtils {
    public static AtomicBoolean debuggable = new AtomicBoolean(false);

    public static int dpToPx(Context context, float dp) {
        try {
            // If the resources lookup throws, dp stays unscaled; the +0.5 then rounds non-negative
            // values, e.g. 3dp at density 1.5 gives 4.5 + 0.5 = 5.
            dp *= context.getResources().getDisplayMetrics().density;
        } catch (Exception ignored) {
        }
        return (int) (dp + 0.5f);
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static boolean isDebuggable() {
        return debuggable.get();
    }

    public static void scanFile(String path, Context context) {
        try {
            Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            intent.setData(Uri.fromFile(new File(path)));
            context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void initDebuggable(Context context) {
        try {
            AtomicBoolean atomicBoolean = debuggable;
            boolean isDebuggable = false;
            // 2 is ApplicationInfo.FLAG_DEBUGGABLE
            if (context.getApplicationInfo() != null && (context.getApplicationInfo().flags & 2) != 0) {
                isDebuggable = true;
            }
            // An exception before this point leaves the flag at its previous value.
            atomicBoolean.set(isDebuggable);
        } catch (Exception ignored) {
        }
    }
}
