package app.address.res;

public final class ResIdsTertiary {

  /**
   * Single resource id constant; value must match the generated resource.
   */
  public static final int resId   = 0x7f120077;
}
