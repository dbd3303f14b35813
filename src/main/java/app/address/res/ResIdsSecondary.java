/*
 * Holds one fixed integer resource ID as a public constant.
 */
package app.address.res;

public final class ResIdsSecondary {

  public static final int resId   = 0x7f110000;
}
