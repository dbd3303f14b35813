// Stand-in for the orange remote-config SDK (com.taobao.orange.util.OLog): log switches only.
package com.taobao.orange.util;

public class OLog {
    public static boolean isUseTlog = true;
    public static int printLevel = 5;

    public static void setUseTlog(boolean useTlog) {
        isUseTlog = useTlog;
    }

    public static boolean isPrintLog(int level) {
        printLevel = level;
        return level >= 0;
    }
}
