/*
 * Holds one style resource id as a compile-time int constant.
 */
package app.res.ids3;

public final class StyleIds {

    public static final int styleId = 0x7f110001;
}
