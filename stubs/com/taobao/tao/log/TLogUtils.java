// Stand-in for the TLog SDK (com.taobao.tao.log.TLogUtils): parses "Module@level,..." filters.
package com.taobao.tao.log;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class TLogUtils {
    public static Map<String, LogLevel> makeModule(String spec) {
        Map<String, LogLevel> modules = new HashMap<>();
        if (spec == null) return modules;
        for (String part : spec.split(",")) {
            String[] kv = part.trim().split("@");
            if (kv.length != 2 || kv[0].isEmpty()) continue;
            modules.put(kv[0], levelOf(kv[1]));
        }
        return modules;
    }

    static LogLevel levelOf(String name) {
        String n = name.trim().toLowerCase(Locale.ROOT);
        if (n.startsWith("v")) return LogLevel.V;
        if (n.startsWith("d")) return LogLevel.D;
        if (n.startsWith("i")) return LogLevel.I;
        if (n.startsWith("w")) return LogLevel.W;
        if (n.startsWith("e")) return LogLevel.E;
        return LogLevel.L;
    }
}
