// Stand-in for the UT analytics SDK (com.ut.mini.internal.UTOriginalCustomHitBuilder): a hit
// with explicit page, event id and args.
package com.ut.mini.internal;

import com.ut.mini.UTHitBuilders;

import java.util.Map;

public class UTOriginalCustomHitBuilder extends UTHitBuilders.UTHitBuilder {
    public UTOriginalCustomHitBuilder(String page, int eventId, String arg1, String arg2, String arg3, Map<String, String> args) {
        fields.put("PAGE", page);
        fields.put("EVENTID", String.valueOf(eventId));
        fields.put("ARG1", arg1);
        fields.put("ARG2", arg2);
        fields.put("ARG3", arg3);
        setProperties(args);
    }
}
