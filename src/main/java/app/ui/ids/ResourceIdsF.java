/*
 * Holds two integer constants assigned once in a static initializer.
 */
package app.ui.ids;

public final class ResourceIdsF {

    public static final int first;

    public static final int second;

    static {
        first = 2131886354;
        second = 2131886745;
    }
}
