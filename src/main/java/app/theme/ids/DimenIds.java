package app.theme.ids;

import com.welteria.welteria.R;

/** Default sizes of the count-down views. */
public final class DimenIds {
    /**
     * These are dimension resource ids; resolve them to pixels through Resources.
     */
    public static final int countDownCornerRadius = R.dimen.felin_count_down_corner_radius;
    public static final int countDownTextSize = R.dimen.felin_count_down_text_size;
}
