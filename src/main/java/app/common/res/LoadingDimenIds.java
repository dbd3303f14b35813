package app.common.res;

import com.welteria.welteria.R;

/** Sizes of LoadingView. */
public final class LoadingDimenIds {
    /**
     * The letters do not follow the order of the dimen names. The name on the right is the only
     * guide to what each letter holds.
     */
    public static final int a = R.dimen.loading_view_height;
    public static final int b = R.dimen.loading_view_icon_height;
    public static final int c = R.dimen.loading_view_icon_top;
    public static final int d = R.dimen.loading_view_icon_width;
    public static final int e = R.dimen.loading_view_text_padding;
    public static final int f = R.dimen.loading_view_text_baseline;
    public static final int g = R.dimen.loading_view_text_size;
    public static final int h = R.dimen.loading_view_dot_center_y;
    public static final int i = R.dimen.loading_view_dot_radius;
    public static final int j = R.dimen.loading_view_dot_gap;
    public static final int k = R.dimen.loading_view_corner_radius;
    public static final int l = R.dimen.loading_view_width;
}
