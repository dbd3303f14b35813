/*
 * Holds two fixed integer resource ids as compile-time constants, inlined where used.
 */
package app.cylara.widget;

public final class IconIds {

    public static final int primary = 2130837504;
    public static final int secondary = 2130837505;

}
