/*
 * Holds two fixed integer resource IDs as public constants.
 */
package app.address.res;

public final class ResIdsPrimary {

  public static final int firstResId   = 0x7f06002e;
  public static final int secondResId   = 0x7f060047;
}
