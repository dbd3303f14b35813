/*
 * Holds two static hooks and prints mtop request parameters to the verbose log.
 */
package app.server.util;

import app.util.Logger;

import java.util.Map;

/**
 * 网络工具代理
 */
public class NetworkDelegates {

    public static boolean enabled;

    /** The debug delegate the network start installs (debug builds only). */
    public static Object delegate;

    /**
     * Locks on the interned literal Network.mtop so concurrent calls do not interleave their
     * banner and parameter lines. Any Exception, such as the map changing during iteration, is
     * swallowed so logging does not throw to the caller.
     */
    public static void logMtopParams(String mtopApi, Map<String, String> param) {
        synchronized ("Network.mtop") {
            try {
                Logger.verbose("Network.mtop", "mtopApi " + mtopApi);
                Logger.verbose("Network.mtop", "param begin:=====================");
                // A null map prints only the two banner lines.
                if (param != null) {
                    for (String paramKey : param.keySet()) {
                        String paramValue = param.get(paramKey);
                        Logger.verbose("Network.mtop", "    " + paramKey + ":  " + paramValue);
                    }
                }
                Logger.verbose("Network.mtop", "param end:=====================");
            } catch (Exception e) {
            }
        }
    }

}
