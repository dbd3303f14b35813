/*
 * Holds two fixed integer resource ids as compile-time constants, inlined where used.
 */
package app.cylara.widget;

public final class StringIds {

    public static final int primary = 2131952560;
    public static final int secondary = 2131952567;
    
}
