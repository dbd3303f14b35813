/*
 * Attribute id array, with attrA, attrB and attrC as indexes 0, 1 and 2 into it.
 */
package app.feature.common;

public final class StyleableIds {

    public static final int[] attrArray = new int[]{2130968856, 2130968857, 2130969874};
    public static final int attrA = 0;
    public static final int attrB = 1;
    public static final int attrC = 2;
}
