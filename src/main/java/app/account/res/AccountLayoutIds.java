package app.account.res;

/**
 * Fixed resource ids; they must match the generated resource table or the wrong layout inflates.
 */
public final class AccountLayoutIds {
  public static final int accountLayoutId = 2131558441;

  public static final int profileLayoutId = 2131558944;
}
