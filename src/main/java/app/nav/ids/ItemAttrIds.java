/*
 * Holds one integer resource ID, set once in a static initializer.
 */
package app.nav.ids;

public final class ItemAttrIds {
    public static final int attrId;

    static {
        attrId = 2130968769;
    }
}
