/*
 * Holds two literal int constants, which the compiler inlines into every reader.
 */
package app.theme.ids;

public final class ColorIds {
    public static final int colorIdA = 2131099839;
    public static final int colorIdB = 2131099841;
}
