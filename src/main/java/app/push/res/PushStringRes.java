/*
 * Two integer constants, inlined into callers at compile time because they are static final
 * primitives.
 */
package app.push.res;

public final class PushStringRes {


    public static final int contentRes = 2131886574;

    public static final int titleRes = 2131886575;

}
