/*
 * Holds layout resource ids for account screens. Two are fixed integers and one is read from the
 * generated R class.
 */
package app.account.res;

import com.welteria.welteria.R;

public final class AccountLayoutIds {
  public static final int accountLayoutId = 2131558441;

  public static final int profileLayoutId = 2131558944;

  public static final int act_my_account_push_notification = R.layout.act_my_account_push_notification;
}
