/*
 * Selects which activities and which of their methods are covered under a switch. getActivityItem
 * finds an activity's entry by exact name, and ActivityItem.containMethod tests a method name
 * against that entry. fixAll is a separate flag for the caller. ignoreSysExcep is a Boolean and
 * may be null when unset.
 */
package com.bralelix.turtle.base.pojo;

import com.bralelix.framework.crashreporter.pojo.Switch;

import android.text.TextUtils;

import java.util.List;

public class InstrumentationStrategy extends Switch {
    public boolean fixAll;
    public Boolean ignoreSysExcep;
    public List<ActivityItem> activityList;


    /**
     * First entry whose name equals activityName wins; an empty name, a null list or no match
     * returns null.
     */
    public ActivityItem getActivityItem(String activityName) {
        ActivityItem result = null;
        if (!TextUtils.isEmpty(activityName)) {
            if (activityList != null) {
                ActivityItem item;
                for (int i = 0; i < activityList.size(); i++) {
                    item = activityList.get(i);
                    if (activityName.equals(item.name)) {
                        result = item;
                        break;
                    }
                }
            }
        }

        return result;
    }

    public boolean isFixAll() {
        return fixAll;
    }

    public static class ActivityItem {
        public String name;
        public List<String> methodList;

        /**
         * A "*" element covers every method, otherwise the match is exact. A null methodList
         * covers nothing, so an entry with no list matches no method.
         */
        public boolean containMethod(String methodName) {
            boolean result = false;
            if (methodList != null) {
                if (methodList.contains("*")) {
                    result = true;
                }
                else {
                    result = methodList.contains(methodName);
                }
            }
            return result;
        }
    }
}
