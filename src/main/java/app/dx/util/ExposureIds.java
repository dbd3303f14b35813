package app.dx.util;

import com.welteria.welteria.R;

/**
 * Drawables the template image loading and icon-text nodes use: the image placeholder and error
 * art, and the icons that icon-font codes map to (ExposureCodeMap).
 */
public final class ExposureIds {

    /**
     * Placeholder and error share one drawable, so a failed load looks the same as one still
     * loading.
     */
    public static final int placeholderResId = R.drawable.ic_painter_default_and_error;
    public static final int errorResId = R.drawable.ic_painter_default_and_error;

    public static final int ICON_SEARCH = R.drawable.floor_icon_search;
    public static final int ICON_CAMERA_SURFACE = R.drawable.floor_icon_camera_surface;
    public static final int ICON_CAMERA_LINE = R.drawable.floor_icon_camera_line;
    public static final int ICON_WALLET = R.drawable.floor_icon_wallet;
    public static final int ICON_IMG_SEARCH = R.drawable.floor_icon_img_search;
    public static final int ICON_CAMERA_FLIP = R.drawable.floor_icon_camera_flip;
    public static final int ICON_IMG_SEARCH_AB = R.drawable.floor_icon_img_search_ab;

    /**
     * Holds constants only and is never instantiated.
     */
    private ExposureIds() {
    }
}
