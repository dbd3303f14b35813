package lib.image.painter.resources.values;

import com.welteria.welteria.R;

/**
 * Box sizes of RemoteImageView.
 */
public final class Dimens {
    /**
     * Dimension resource ids; read pixel sizes with getDimensionPixelSize.
     */
    public static final int BOX_LONG_SIDE = R.dimen.painter_box_long_side;
    public static final int BOX_SHORT_SIDE = R.dimen.painter_box_short_side;
}
