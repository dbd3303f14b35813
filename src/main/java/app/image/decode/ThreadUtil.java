/*
 * Reports whether the caller runs on the main thread by comparing Loopers.
 */
package app.image.decode;

import android.os.Looper;

public class ThreadUtil {

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
