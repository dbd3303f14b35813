// Stand-in for UT analytics' plugin base (com.ut.mini.module.plugin.UTPlugin): a plugin names the
// event ids it follows and may rewrite each event's args.
package com.ut.mini.module.plugin;

import java.util.Map;

public abstract class UTPlugin {
    public int[] getAttentionEventIds() {
        return new int[0];
    }

    public Map<String, String> onEventDispatch(String pageName, int eventId, String arg1, String arg2,
                                               String arg3, Map<String, String> args) {
        return args;
    }
}
