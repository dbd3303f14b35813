/*
 * Resolves an icon code string to an Android string resource id, using a fixed table of names and
 * a cache. toHex builds code strings in the same lowercase hex form as the table's plain keys.
 */
package h.d.f.a.tracking;

import android.content.Context;
import android.text.TextUtils;
import android.util.LruCache;

import java.util.HashMap;

/**
 * Unicode字符到icon文件的映射
 */
public class IconResolver {

    public static HashMap<String, String> iconNames = new HashMap<>(10);

    /**
     * Holds at most 100 entries; the least recently used codes are evicted and resolved again on
     * their next use.
     */
    public static LruCache<String, Integer> iconCache = new LruCache(100);

    static {
        iconNames.put("e755", "icCameraFlip");
        iconNames.put("e6ee", "icCameraSurface");
        iconNames.put("e6ef", "icCameraLine");
        iconNames.put("e707", "icWallet");
        iconNames.put("e6e6", "icSearch");
        iconNames.put("e756", "icImgSearchAB");
        iconNames.put("&#xe756;", "icImgSearchAB");
        iconNames.put("e752", "icImgSearch");
        iconNames.put("&#xe752;", "icImgSearch");
    }

    /**
     * Returns 0 for a null context or an empty code. Each miss caches the id from getIdentifier,
     * including 0 when no resource matches, so a failed lookup is not repeated while it stays in
     * the cache.
     */
    public static int getIconResId(Context context, String unicode) {
        if (context == null || TextUtils.isEmpty(unicode)) {
            return 0;
        }

        Integer ret = iconCache.get(unicode);
        if (ret == null) {
            try {
                String iconName = iconNames.get(unicode);
                ret = context.getResources().getIdentifier(iconName, "string", context.getPackageName());
                iconCache.put(unicode, ret);
            } catch (Exception e) {
                return 0;
            }

        }

        return ret;
    }

    /**
     * Appends each char's code in lowercase hex without padding; for example, the char U+E755
     * gives "e755" and "A" gives "41".
     */
    public static String toHex(String originValue) {
        if (TextUtils.isEmpty(originValue)) {
            return "";
        }

        StringBuilder codeFmt = new StringBuilder();
        for (int i = 0; i < originValue.length(); i++) {
            codeFmt.append(Integer.toHexString(originValue.charAt(i)));
        }

        return codeFmt.toString();
    }

}
