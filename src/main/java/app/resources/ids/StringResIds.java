package app.resources.ids;

import com.welteria.welteria.R;

/**
 * String resources of the login pages, the SNS login errors and the logout confirm dialog.
 */
public final class StringResIds {
    /**
     * The first three serve the login error messages.
     */
    public static final int defaultMessage = R.string.account_default_message;
    public static final int ok = R.string.account_ok;
    public static final int errorTitle = R.string.account_error_title;
    /**
     * From here to negative: the logout confirm dialog's texts.
     */
    public static final int title = R.string.account_logout_title;
    public static final int message = R.string.account_logout_message;
    public static final int positive = R.string.account_logout_positive;
    public static final int negative = R.string.account_logout_negative;

    private StringResIds() {
    }
}
