package app.ui.misc;

/**
 * Two integer resource ids assigned once in the static block.
 */
public final class ResourceIdsD {

    public static final int first;

    public static final int second;

    static {
        first = 2131886650;
        second = 2131886820;
    }

    /** The order page's fallback error text, the first id. */
    public static final int defaultError = first;
}
