/*
 * Holds fixed font resource ids that Typefaces passes to ResourcesCompat.getFont.
 */
package app.cylara.widget;

public final class FontIds {

    public static final int primaryFont = 2131296256;
    public static final int secondaryFont = 2131296261;
    public static final int tertiaryFont = 2131296265;
    
}
