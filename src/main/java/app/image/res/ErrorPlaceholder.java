package app.image.res;

import com.welteria.welteria.R;

/**
 * Placeholder drawable shown while an image loads.
 */
public final class ErrorPlaceholder {
    /**
     * The same drawable ExposureIds uses for both its placeholder and error images.
     */
    public static final int placeholder = R.drawable.ic_painter_default_and_error;
}
