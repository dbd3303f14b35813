/*
 * Holds three literal int constants and one read from Material Components' generated R class.
 */
package app.theme.ids;

public final class AttrIds {
    public static final int attrIdA = 2130968882;
    public static final int attrIdB = 2130968883;
    public static final int attrIdC = 2130968960;
    public static final int rippleColor = com.google.android.material.R.attr.rippleColor;
}
