/*
 * Holds two integer constants assigned once in a static initializer.
 */
package app.core.ids;

public final class ResourceIdsH {

    public static final int first;

    public static final int second;

    static {
        first = 2131886133;
        second = 2131886227;
    }
}
