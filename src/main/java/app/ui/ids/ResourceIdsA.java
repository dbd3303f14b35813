/*
 * Holds three integer constants, all assigned once in a static initializer.
 */
package app.ui.ids;

public final class ResourceIdsA {

    public static final int first;

    public static final int second;

    public static final int third;

    static {
        first = 2131099716;
        second = 2131099719;
        third = 2131099720;
    }
}
