/*
 * Holds two fixed integer resource ids, assigned once in a static initializer.
 */
package app.search.runtime;

public final class IconResIds {
    public static final int ICON_LEFT;

    static {
        ICON_LEFT = 2131231179;
        ICON_RIGHT = 2131231191;
    }

    public static final int ICON_RIGHT;

}
