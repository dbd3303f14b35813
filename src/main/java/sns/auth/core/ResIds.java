/*
 * Exposes the email verification layout resource id as a constant.
 */
package sns.auth.core;

import com.welteria.welteria.R;

public final class ResIds {
    public static final int layoutId = R.layout.activity_email_verification;
}
