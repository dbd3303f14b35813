/*
 * Holds one integer resource id, set in a static initializer.
 */
package page.monitor;

public final class AppResources {

    public static final int resId;

    static {
        resId = 2131034123;
    }
}
