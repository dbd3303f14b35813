/*
 * Holds two literal int constants, which the compiler inlines into every reader.
 */
package app.theme.ids;

public final class DrawableIds2 {
    public static final int drawableIdA = 2131427334;
    public static final int drawableIdB = 2131427335;
}
