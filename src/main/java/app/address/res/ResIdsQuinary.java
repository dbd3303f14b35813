/*
 * Holds two fixed integer resource IDs as public constants.
 */
package app.address.res;

public final class ResIdsQuinary {

  public static final int firstResId   = 0x7f130014;
  public static final int secondResId   = 0x7f130015;
}
