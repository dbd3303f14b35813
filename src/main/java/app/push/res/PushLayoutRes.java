/*
 * One integer constant, inlined into callers at compile time because it is a static final
 * primitive.
 */
package app.push.res;

public final class PushLayoutRes {


    public static final int layoutRes = 2131558429;

}
