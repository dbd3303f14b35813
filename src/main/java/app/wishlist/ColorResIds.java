/*
 * Holds three fixed integer constants, named as color resources, for the wishlist package.
 */
package app.wishlist;

public final class ColorResIds {
    public static final int firstColorRes = 2131099716;
    public static final int secondColorRes = 2131099718;
    public static final int thirdColorRes = 2131100411;
}
