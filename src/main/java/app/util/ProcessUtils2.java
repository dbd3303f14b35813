package app.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.os.Process;

import java.util.List;

import app.base.AppGlobals;

/**
 * Process name and main-process/main-thread checks.
 */
public final class ProcessUtils2 {

    private static volatile String processName;

    private ProcessUtils2() {
    }

    public static String getProcessName(Context context) {
        String name = processName;
        if (name != null) return name;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            name = Application.getProcessName();
        }
        if ((name == null || name.isEmpty()) && context != null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
            if (processes != null) {
                int pid = Process.myPid();
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    if (info.pid == pid) {
                        name = info.processName;
                        break;
                    }
                }
            }
        }
        if ((name == null || name.isEmpty()) && context != null) {
            name = context.getPackageName();
        }
        processName = name;
        return name;
    }

    public static boolean isMainProcess(Context context) {
        if (context == null) return true;
        String name = getProcessName(context);
        return name == null || name.equals(context.getPackageName());
    }

    public static boolean isMainProcess() {
        return isMainProcess(AppGlobals.getAppContext());
    }

    /**
     * True in a named sub-process (name with ':').
     */
    public static boolean isInSpecialProcess() {
        String name = getProcessName(AppGlobals.getAppContext());
        return name != null && name.contains(":");
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
