package app.config5;

/**
 * Debug 开关配置
 */

public class DebugConfig {
    /**
     * 是否开启trace
     */
    public static boolean traceEnabled = false;
    /**
     * 是否开启debug
     */
    public static boolean debugEnabled = false;
    /**
     * 是否开启debug verbose
     */
    public static boolean verboseEnabled = false;
    /**
     * Debug switches read by the guard shell, its hooks and the activity-thread proxies.
     */
    public static boolean debug = false;
    public static boolean enabled = false;
    public static boolean messageDebugEnabled = false;
}
