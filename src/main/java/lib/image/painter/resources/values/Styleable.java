package lib.image.painter.resources.values;

import com.welteria.welteria.R;

/**
 * XML attributes of RemoteImageView.
 */
public final class Styleable {
    /**
     * The attribute array for obtainStyledAttributes. The ints below are indexes into the
     * TypedArray it returns, not resource ids.
     */
    public static final int[] RemoteImageView = R.styleable.RemoteImageView;
    public static final int ERROR_RES = R.styleable.RemoteImageView_riv_errorRes;
    public static final int DEFAULT_RES = R.styleable.RemoteImageView_riv_defaultRes;
    public static final int SHOW_DEFAULT = R.styleable.RemoteImageView_riv_showDefault;
    public static final int WIDTH = R.styleable.RemoteImageView_riv_width;
    public static final int HEIGHT = R.styleable.RemoteImageView_riv_height;
    public static final int CACHE_ENABLED = R.styleable.RemoteImageView_riv_cacheEnabled;
    public static final int BOX_ENABLED = R.styleable.RemoteImageView_riv_boxEnabled;
    public static final int ANIMATED = R.styleable.RemoteImageView_riv_animated;
    public static final int COLOR_BACKGROUND = R.styleable.RemoteImageView_riv_colorBackground;
    public static final int SCALE_TYPE = R.styleable.RemoteImageView_riv_scaleType;
    public static final int SHAPE_TYPE = R.styleable.RemoteImageView_riv_shapeType;
}
