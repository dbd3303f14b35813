// Stand-in for the UT analytics SDK (com.taobao.statistic.TBS): the old click API, sent through
// the default UTTracker as a 2101 hit.
package com.taobao.statistic;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTPageHitHelper;

import java.util.HashMap;
import java.util.Map;

public class TBS {
    public static class Adv {
        public static void ctrlClicked(CT type, String control, String... args) {
            ctrlClicked(UTPageHitHelper.getInstance().getCurrentPageName(), type, control, args);
        }

        public static void ctrlClicked(String page, CT type, String control, String... args) {
            Map<String, String> hit = new HashMap<>();
            hit.put("PAGE", page);
            hit.put("EVENTID", "2101");
            hit.put("ARG1", page + "_" + type + "-" + control);
            if (args != null && args.length > 0) hit.put("ARGS", String.join(",", args));
            UTAnalytics.getInstance().getDefaultTracker().send(hit);
        }
    }
}
