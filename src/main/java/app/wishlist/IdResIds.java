/*
 * Integer constants; secondIdRes locates the toolbar view when the toolbar floor binding maps its
 * views.
 */
package app.wishlist;

public final class IdResIds {
    public static final int firstIdRes = 2131362694;
    public static final int secondIdRes = 2131363031;
    public static final int actionLayout = com.welteria.welteria.R.id.wl_action_layout;
}
