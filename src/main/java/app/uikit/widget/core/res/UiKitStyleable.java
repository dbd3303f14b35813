package app.uikit.widget.core.res;

import com.welteria.welteria.R;

/** Styleable of ALGIconView. */
public final class UiKitStyleable {
    public static final int[] attrs = R.styleable.ALGIconView;
    public static final int colorAttr = R.styleable.ALGIconView_algIconColor;
    public static final int iconAttr = R.styleable.ALGIconView_algIcon;
    public static final int sizeAttr = R.styleable.ALGIconView_algIconSize;
}
