// Stand-in for the app monitor's alarm (AppMonitor.Alarm.commitFail) under the shrunk name the code
// imports: records a failed point of a module with its error code and message in the log.
package h.c.k.a.a_2;

import android.util.Log;

public class f_2 {
    public static void a(String module, String point, String errorCode, String errorMessage) {
        Log.w("AppMonitor", "alarm fail " + module + "/" + point + " " + errorCode + ": " + errorMessage);
    }
}
