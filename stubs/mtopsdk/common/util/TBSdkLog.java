// Stand-in for the mtop SDK's log switch mtopsdk.common.util.TBSdkLog (outside SDK; obfuscated setters).
package mtopsdk.common.util;

public class TBSdkLog {
    public enum LogEnable {
        VerboseEnable,
        DebugEnable,
        InfoEnable,
        WarnEnable,
        ErrorEnable,
        NoneEnable
    }

    public static boolean printLog;
    public static boolean tlog;
    public static LogEnable level = LogEnable.InfoEnable;

    public static void p(boolean enabled) {
        printLog = enabled;
    }

    public static void o(boolean enabled) {
        tlog = enabled;
    }

    public static void n(LogEnable enable) {
        level = enable;
    }
}
