/*
 * Sends a tracking event named after a hook result, carrying SDK level, brand, model and OS
 * release. The event is posted to the main thread with a delay of fifteen seconds.
 */
package app.hook;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import app.framework.monitor.config.trace.EventTracker;
import java.util.HashMap;
import java.util.Map;

//上报Hook结果的类
public class HookResultReporter {

    /**
     * Created at class load and bound to the main looper, so every report runs on the main thread
     * whichever thread calls reportHookResult.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void reportHookResult(final String hookName) {
        // The event map is built when the runnable runs, after the delay.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, String> map = new HashMap<>();
                    // Concatenating with the empty string turns the int level into a String for
                    // the map.
                    map.put("sdkVersion", Build.VERSION.SDK_INT + "");
                    map.put("brand", Build.BRAND);
                    map.put("model", Build.MODEL);
                    map.put("osVersion", Build.VERSION.RELEASE);
                    // Any failure while tracking is swallowed, so a report can never crash the
                    // main thread.
                    EventTracker.trackEvent(hookName, map);
                } catch (Throwable ignore) {
                }
            }
        }, 15 * 1000);
    }

}
