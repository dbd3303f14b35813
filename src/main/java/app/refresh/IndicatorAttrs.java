package app.refresh;

import com.welteria.welteria.R;

/** Styleable of RotatingIndicatorLayout. */
public final class IndicatorAttrs {
    public static final int[] attrs = R.styleable.RotatingIndicatorLayout;
    /**
     * Index into attrs; read it only from a TypedArray obtained with attrs.
     */
    public static final int rotateEnabled = R.styleable.RotatingIndicatorLayout_rotateEnabled;
}
