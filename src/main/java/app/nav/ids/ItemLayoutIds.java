/*
 * Holds the layout resource ID that BottomNavItemView returns for its item layout.
 */
package app.nav.ids;

public final class ItemLayoutIds {
    public static final int layoutId;

    static {
        layoutId = 2131558647;
    }
}
