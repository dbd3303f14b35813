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
}
