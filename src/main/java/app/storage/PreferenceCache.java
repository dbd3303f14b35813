/*
 * Caches one PreferenceWriter per preference file name for the process, creating a
 * SharedPreferenceWriter on the first request for each name.
 */
package app.storage;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Cache all android SharedPreferences
 */
public class PreferenceCache {

    /**
     * Keyed by file name alone, so the mode of the first request for a name wins: a later
     * multi-process request gets the cached private-mode writer.
     */
    public static final Map<String,PreferenceWriter> cache = new HashMap<String, PreferenceWriter>();

    public synchronized static PreferenceWriter getPreferences(Context context, String fileName){
        return getPreferences(context,fileName,false);
    }

    @Deprecated
    public synchronized static PreferenceWriter getPreferences(Context context, String fileName, boolean processCommonUse){
        // A null context or an empty name throws before the cache is touched.
        if (context == null || TextUtils.isEmpty(fileName)) {
            throw new RuntimeException("please to check context &fileName should not null");
        }

        PreferenceWriter preferenceWriter = cache.get(fileName);
        if (preferenceWriter == null){
            if (processCommonUse) {
                preferenceWriter = new SharedPreferenceWriter(context, fileName, Context.MODE_MULTI_PROCESS);
            } else {
                preferenceWriter = new SharedPreferenceWriter(context, fileName);
            }
            cache.put(fileName, preferenceWriter);
        }

        return preferenceWriter;
    }

}
