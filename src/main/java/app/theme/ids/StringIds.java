/*
 * Holds one literal int constant, which the compiler inlines into every reader.
 */
package app.theme.ids;

public final class StringIds {
    public static final int stringId = 2131034116;
}
