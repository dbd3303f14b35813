/*
 * Holds two integer resource IDs, both set once in a static initializer.
 */
package app.nav.ids;

public final class ItemStringIds {
    public static final int firstStringId;
    public static final int secondStringId;

    static {
        firstStringId = 2131951990;
        secondStringId = 2131951991;
    }
}
