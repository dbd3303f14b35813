package app.account.res;

import com.welteria.welteria.R;

/** View ids of the My Account push notification screen. */
public final class AccountIds {
  /**
   * Aliases of the generated ids. A renamed view id means changing it here, not at every use.
   */
  public static final int toolBar = R.id.toolBar;
  public static final int notificationSwitch = R.id.notificationSwitch;
  public static final int rl_bg = R.id.rl_bg;
  public static final int remoteImage = R.id.remoteImage;
  public static final int tv_title = R.id.tv_title;
  public static final int tv_subTitle = R.id.tv_subTitle;
}
