/*
 * Holds one fixed integer view id, assigned once at class initialization.
 */
package app.search.runtime;

public final class ViewResIds {
    public static final int VIEW_ID;

    static {
        VIEW_ID = 2131362438;
    }
}
