package app.address.res;

import com.welteria.welteria.R;

/**
 * Holds a single alias of a generated string id, read as resId.
 */
public final class ResIdsQuaternary {

  /**
   * Text of the loading dialog on the My Location screen.
   */
  public static final int resId = R.string.address_loading;
}
