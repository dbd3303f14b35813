/*
 * Holds one integer resource ID, set once in a static initializer.
 */
package app.nav.ids;

public final class ItemDimenIds {
    public static final int dimenId;

    static {
        dimenId = 2131099963;
    }
}
