package app.track.info;

import java.util.HashMap;
import java.util.Map;

/**
 * The spm answers of a page that does not give its own: the app's spm-a, no spm-b, no page name,
 * no extra key values, and not tracked until a page names itself.
 */
public final class SpmInfoUtils {
    public static final String SPM_A = "a1z65";

    private SpmInfoUtils() {
    }

    public static Map<String, String> kvMap(SpmPageInfoProvider page) {
        // A new mutable map is returned on each call, so callers may add to it.
        return new HashMap<>();
    }

    public static String page(SpmPageInfoProvider page) {
        return null;
    }

    public static String spmA(SpmPageInfoProvider page) {
        return SPM_A;
    }

    /**
     * This gives the same result as spmA.
     */
    public static String getSpmA(SpmPageInfoProvider page) {
        return spmA(page);
    }

    public static String spmB(SpmPageInfoProvider page) {
        return null;
    }

    public static String getSpmB(SpmPageInfoProvider page) {
        return spmB(page);
    }

    /**
     * A page is tracked only when its own getPage() gives a non-empty name; a null page gives
     * false.
     */
    public static boolean needTrack(SpmPageInfoProvider page) {
        return page != null && page.getPage() != null && !page.getPage().isEmpty();
    }
}
