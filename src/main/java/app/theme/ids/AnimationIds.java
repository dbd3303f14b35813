/*
 * Holds one int constant, fixed at compile time and inlined into readers.
 */
package app.theme.ids;

public final class AnimationIds {
    public static final int animationId = 2130837515;
}
