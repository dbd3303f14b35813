/*
 * Holds one integer constant assigned once in a static initializer.
 */
package app.core.ids;

public final class ResourceIdsE {

    public static final int first;

    static {
        first = 2131100026;
    }
}
