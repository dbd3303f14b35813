/*
 * Holds three integer constants, all assigned once in a static initializer.
 */
package app.core.ids;

public final class ResourceIdsG {

    public static final int first;

    public static final int second;

    public static final int third;

    static {
        first = 2131231179;
        second = 2131231463;
        third = 2131231464;
    }
}
