package app.dx.util;

import com.welteria.welteria.R;

/**
 * The fonts that template text nodes use for their "weight" attribute (regular, light, black).
 */
public final class IdConstants {

    /**
     * These are font resource ids, so callers resolve them as fonts.
     */
    public static final int PRIMARY_ID = R.font.primary_font;
    public static final int SECONDARY_ID = R.font.secondary_font;
    public static final int TERTIARY_ID = R.font.tertiary_font;

    private IdConstants() {
    }
}
