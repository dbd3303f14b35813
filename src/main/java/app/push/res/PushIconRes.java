/*
 * Two integer constants, inlined into callers at compile time because they are static final
 * primitives.
 */
package app.push.res;

public final class PushIconRes {


    public static final int largeIconRes = 2131231220;

    public static final int smallIconRes = 2131231221;

}
