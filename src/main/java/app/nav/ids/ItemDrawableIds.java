/*
 * Holds one integer resource ID, set once in a static initializer.
 */
package app.nav.ids;

public final class ItemDrawableIds {
    public static final int drawableId;

    static {
        drawableId = 2131231093;
    }
}
