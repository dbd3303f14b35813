/*
 * Holds one fixed integer resource ID as a public constant.
 */
package app.address.res;

public final class TrackPage {

  public static final int resId   = 0x7f08025d;
}
