/*
 * Integer ids: firstFlag is matched against change field ids, while secondFlag and thirdFlag name
 * binding variables.
 */
package app.wishlist;

public class ViewStateFlags {
    public static final int firstFlag = 0;
    public static final int secondFlag = 8;
    public static final int thirdFlag = 15;
}
