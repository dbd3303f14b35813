// Stand-in for the anet network SDK's log switch anet.channel.util.ALog (outside SDK).
package anet.channel.util;

public class ALog {
    public static boolean useTlog;

    public static void setUseTlog(boolean use) {
        useTlog = use;
    }
}
