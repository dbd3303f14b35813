/*
 * ConfigStore specialised to String entries, always backed by a ConcurrentHashMap. getValue is
 * narrowed to String, and exportStrings copies entries out.
 */
package app.startup;

import java.util.Map;

public class StringConfigStore extends ConfigStore<StringConfigStore.StringEntry> {

    public StringConfigStore() {
        super(true);
    }

    /**
     * Copies only String values into the caller's map and overwrites existing keys there; keys
     * removed concurrently are skipped.
     */
    public void exportStrings(Map<String, String> outStrings) {
        for (String key : entries.keySet()) {
            Entry entry = entries.get(key);
            if (entry.value instanceof String) {
                outStrings.put(key, (String) entry.value);
            }
        }
    }

    @Override
    public String getValue(String key) {
        // The inherited getters call this override; getInt therefore parses stored strings, e.g.
        // "8" gives 8.
        return (String) super.getValue(key);
    }

    public static class StringEntry extends ConfigStore.Entry {
        public StringEntry(String key, String value, boolean locked) {
            super(key, value, locked);
        }

        public StringEntry(String key, String value) {
            super(key, value);
        }
    }
}
