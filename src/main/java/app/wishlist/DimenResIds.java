/*
 * Two literal integer constants, plus loadingBottomOffset, which is taken from
 * R.dimen.wl_loading_bottom_offset instead of a literal.
 */
package app.wishlist;

public final class DimenResIds {
    public static final int firstDimenRes = 2131165297;
    public static final int secondDimenRes = 2131166409;
    public static final int loadingBottomOffset = com.welteria.welteria.R.dimen.wl_loading_bottom_offset;
}
