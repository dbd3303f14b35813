/*
 * Holds three view resource ids as compile-time int constants.
 */
package app.res.ids3;

public final class ViewIds {

    public static final int firstViewId = 0x7f0a01a7;
    public static final int secondViewId = 0x7f0a01a8;
    public static final int thirdViewId = 0x7f0a05f4;
}
