package app.webview;

import com.welteria.welteria.R;

/**
 * View ids of the web page screen's layout.
 */
public final class ResourceIds {
    public static final int toolbar = R.id.toolbar;
    public static final int statusBarPlaceholder = R.id.status_bar_placeholder;
    public static final int llContainer = R.id.ll_container;
    public static final int fragmentContainer = R.id.fragment_container;
}
