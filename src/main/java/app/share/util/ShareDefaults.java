/*
 * Holds the process-wide default share platform name, a mutable static that starts as "sns_none".
 */
package app.share.util;

public class ShareDefaults {

    /**
     * 默认发布平台
     */
    public static String defaultSnsType = "sns_none";
}
