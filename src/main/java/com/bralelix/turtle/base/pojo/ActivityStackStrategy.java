/*
 * Configures activity stack limits. A top-level size sits in ActivityStack, and per-activity
 * ActivityItem entries each carry their own size. Callers fetch the entry for an activity by exact
 * name with getActivityItem. toString gives the JSON form, or an empty string if serialization
 * throws.
 */
package com.bralelix.turtle.base.pojo;

import com.bralelix.framework.crashreporter.pojo.Switch;

import android.text.TextUtils;

import h.c.a.f.json.JsonUtil;

import java.util.List;

public class ActivityStackStrategy extends Switch {
    public ActivityStack acStrategy;

    public static class ActivityStack extends Switch {
        public int size;
        public List<ActivityItem> acList;

        /**
         * First entry whose name equals activityName wins. Null entries are skipped, and an empty
         * name, a null list or no match returns null, so a caller must fall back to getSize of the
         * stack itself.
         */
        public ActivityItem getActivityItem(String activityName) {
            if (!TextUtils.isEmpty(activityName) && acList != null) {
                for (int i = 0; i < acList.size(); i++) {
                    ActivityItem item = acList.get(i);
                    if (item != null && activityName.equals(item.name)) {
                        return item;
                    }
                }
            }
            return null;
        }

        public int getSize() {
            return size;
        }
    }

    public static class ActivityItem {
        public String name;
        public int size;

        public String getName() {
            return name;
        }

        public int getSize() {
            return size;
        }
    }

    @Override
    public String toString() {
        try {
            return JsonUtil.toJsonString(this);
        }
        catch(Throwable e) {
            // ignore
        }
        return "";
    }
}
