// Stand-in for Google Pay (com.google.android.gms.wallet.WalletConstants).
package com.google.android.gms.wallet;

public class WalletConstants {
    public static final int ENVIRONMENT_PRODUCTION = 1;
    public static final int ENVIRONMENT_TEST = 3;
}
