/*
 * Holds a single style resource id for account screens as a fixed integer.
 */
package app.account.res;

public final class AccountStyleIds {
  public static final int accountStyleId = 2131886639;
}
