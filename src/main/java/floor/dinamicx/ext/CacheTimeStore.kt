/*
 * Keeps per-key timestamps as longs in preferences; getter and setter add the same fixed prefix,
 * so they address the same entry.
 */
package floor.dinamicx.ext

import app.prefs.PreferenceManager2

object CacheTimeStore {
    /**
     * One time a key, defaulting to 0 when unset.
     */
    fun getCacheTime(key: String): Long {
        return PreferenceManager2.getInstance().getLong(
            "dx_ext_cache_time$key",
            0
        )
    }

    fun setCacheTime(key: String, time: Long) {
        PreferenceManager2.getInstance().putLong(
            "dx_ext_cache_time$key",
            time
        )
    }
}
