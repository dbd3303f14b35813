/*
 * Holds one layout resource id as a compile-time int constant.
 */
package app.res.ids3;

public final class LayoutIds {

    public static final int layoutId = 0x7f030001;
}
