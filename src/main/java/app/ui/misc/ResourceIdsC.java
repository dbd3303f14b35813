/*
 * Holds one integer constant assigned once in a static initializer.
 */
package app.ui.misc;

public final class ResourceIdsC {

    public static final int first;

    static {
        first = 2131362882;
    }
}
