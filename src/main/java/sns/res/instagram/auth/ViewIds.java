package sns.res.instagram.auth;

import com.welteria.welteria.R;

/** View ids of the Instagram authorization screen. */
public final class ViewIds {
    /**
     * The authorization layout must define these ids, or findViewById returns null.
     */
    public static final int webView = R.id.webView;
    public static final int progressBar = R.id.progressBar;
}
