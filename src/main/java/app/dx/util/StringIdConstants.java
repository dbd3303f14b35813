package app.dx.util;

import com.welteria.welteria.R;

/**
 * The text appearance of template icon-text nodes that show an icon as text.
 */
public final class StringIdConstants {

    /**
     * A style resource, applied as a text appearance rather than read as a string.
     */
    public static final int STRING_ID = R.style.FloorIconTextAppearance;

    private StringIdConstants() {
    }
}
