/*
 * Holds one resource id as a fixed integer.
 */
package app.nav.res;

public final class MiscResIds {
  public static final int miscResId = 2131820548;
}
