package felin.support.core.common;

import com.welteria.welteria.R;

/** Default sizes of RichFloorCountDownView. */
public final class SpmUtil {
    /**
     * These are dimension resource ids, not pixel sizes; resolve them through Resources.
     */
    public static final int defaultTextSize = R.dimen.felin_rich_floor_text_size;
    public static final int defaultItemRadius = R.dimen.felin_rich_floor_item_radius;
}
