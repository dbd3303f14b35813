/*
 * Integer constants; the toolbar floor binding picks thirdDrawableRes or firstDrawableRes for its
 * status icon.
 */
package app.wishlist;

public final class DrawableResIds {
    public static final int firstDrawableRes = 2131230845;
    public static final int secondDrawableRes = 2131230848;
    public static final int thirdDrawableRes = 2131231528;
}
