// Stand-in for the UT analytics SDK (com.ut.mini.UTHitBuilders): builds a hit's field map.
package com.ut.mini;

import java.util.HashMap;
import java.util.Map;

public class UTHitBuilders {

    public static class UTHitBuilder {
        protected final Map<String, String> fields = new HashMap<>();

        public UTHitBuilder setProperty(String key, String value) {
            if (key != null && value != null) fields.put(key, value);
            return this;
        }

        public UTHitBuilder setProperties(Map<String, String> properties) {
            if (properties != null) {
                for (Map.Entry<String, String> e : properties.entrySet()) {
                    setProperty(e.getKey(), e.getValue());
                }
            }
            return this;
        }

        public String getProperty(String key) {
            return fields.get(key);
        }

        public Map<String, String> build() {
            return new HashMap<>(fields);
        }
    }

    /** A click on a control: event 2101, ARG1 = page_control. */
    public static class UTControlHitBuilder extends UTHitBuilder {
        public UTControlHitBuilder(String page, String controlName) {
            fields.put("PAGE", page);
            fields.put("EVENTID", "2101");
            fields.put("ARG1", page + "_" + controlName);
        }
    }

    /** A custom event: event 19999, ARG1 = the label. */
    public static class UTCustomHitBuilder extends UTHitBuilder {
        public UTCustomHitBuilder(String eventLabel) {
            fields.put("EVENTID", "19999");
            fields.put("ARG1", eventLabel);
        }

        public UTCustomHitBuilder setEventPage(String page) {
            fields.put("PAGE", page);
            return this;
        }

        public UTCustomHitBuilder setDurationOnEvent(long duration) {
            fields.put("ARG3", String.valueOf(duration));
            return this;
        }
    }
}
