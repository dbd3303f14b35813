/*
 * Two integer constants, inlined into callers at compile time because they are static final
 * primitives.
 */
package app.detail.res;

public final class DetailAttrs {


    public static final int attrBackground = 2130772069;

    public static final int attrTextColor = 2130772074;

}
