/*
 * Wraps android.util.Log behind two static switches: debug lines print only when debugEnabled is
 * set, error lines when either switch is set.
 */
package h.c.g.a.util;

import android.util.Log;

/**
 * 封装Android自带Log。
 * 在debugEnabled或errorEnabled为true时，会输出error日志
 */
public class FelinLog {

    public static String LOG_PREFIX = "FelinLogger:";
    public static boolean errorEnabled = false;
    public static boolean debugEnabled = false;


    /**
     * The tag is the prefix plus msg; the text is the process id and then each non-null arg, with
     * a comma after each one unless it ends in ':' or ': ', so ('id:', 5) gives 'pid:<pid> id:5,'.
     */
    public static void debug(String msg, Object... args) {
        if (debugEnabled) {
            String logMsg = LOG_PREFIX + msg;
            StringBuilder builder = new StringBuilder();
            builder.append("pid:").append(android.os.Process.myPid()).append(" ");
            if (args != null) {
                for (int i = 0, len = args.length; i < len; i++) {
                    if (args[i] != null) {
                        String s = args[i].toString();
                        if (s.endsWith(":") || s.endsWith(": ")) {
                            builder.append(s);
                        } else {
                            builder.append(s).append(",");
                        }
                    }
                }
            }
            String fullMsg = builder.toString();
            Log.d(logMsg, fullMsg);
        }
    }

    public static void error(String msg, Exception e) {
        if (isDebugEnabled() || isErrorEnabled()) {
            // Here msg comes before the prefix in the tag, and e must be non-null since its
            // message is read.
            Log.e(msg + LOG_PREFIX, e.getMessage(), e);
        }
    }

    /**
     * 对外接口，用来判断日志是否打开
     */
    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static boolean isErrorEnabled() {
        return errorEnabled;
    }
}
