package app.address.res;

public final class ResIdsTertiary {

  /**
   * Single resource id constant; value must match the generated resource.
   */
  public static final int resId   = 0x7f120077;

  /**
   * The bundled countries and locales read by AddressManager.
   */
  public static final int localAddressJson = com.welteria.welteria.R.raw.local_address;
}
