/*
 * Holds one integer resource id as a compile-time constant, copied into callers when they compile.
 */
package app.home.res;

public final class HomeRes {
    
    public static final int RES_ID = 2131231252;
}
