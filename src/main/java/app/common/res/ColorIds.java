/*
 * Holds the background and text color resource ids used by the loading view, as fixed integers.
 */
package app.common.res;

public final class ColorIds {
  public static final int backgroundColorId = 2131099972;

  public static final int textColorId = 2131100003;
}
