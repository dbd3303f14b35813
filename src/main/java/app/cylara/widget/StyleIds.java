/*
 * Holds three fixed integer resource ids as compile-time constants, inlined where used.
 */
package app.cylara.widget;

public final class StyleIds {

    public static final int primary = 2130968576;
    public static final int secondary = 2130968656;
    public static final int tertiary = 2130968672;

}
