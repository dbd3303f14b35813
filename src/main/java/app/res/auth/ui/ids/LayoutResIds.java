package app.res.auth.ui.ids;

import com.welteria.welteria.R;

/**
 * Layout of the SNS login screen.
 */
public final class LayoutResIds {
    /**
     * Generated layout id; it may differ between builds, so never persist it.
     */
    public static final int activitySnsLogin = R.layout.activity_sns_login;

    private LayoutResIds() {
    }
}
