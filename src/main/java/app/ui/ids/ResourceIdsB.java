/*
 * Holds two integer constants assigned once in a static initializer.
 */
package app.ui.ids;

public final class ResourceIdsB {

    public static final int first;

    public static final int second;

    static {
        first = 2131166153;
        second = 2131166154;
    }
}
