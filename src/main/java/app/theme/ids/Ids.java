package app.theme.ids;

import com.welteria.welteria.R;

/** View ids of the felin widgets' layouts. */
public final class Ids {
    /**
     * Each constant aliases the generated felin_ id of the same name, so code and layouts use the
     * same view id. Finding one of them with findViewById only works in a layout that declares
     * that id; otherwise the result is null.
     */
    public static final int arrow = R.id.felin_arrow;
    public static final int buttonText = R.id.felin_buttonText;
    public static final int contentFrame = R.id.felin_contentFrame;
    public static final int contentScroll = R.id.felin_contentScroll;
    public static final int contentText = R.id.felin_contentText;
    public static final int emptyFrame = R.id.felin_emptyFrame;
    public static final int emptyImage = R.id.felin_emptyImage;
    public static final int emptyText = R.id.felin_emptyText;
    public static final int errorFrame = R.id.felin_errorFrame;
    public static final int errorImage = R.id.felin_errorImage;
    public static final int errorText = R.id.felin_errorText;
    public static final int expandable = R.id.felin_expandable;
    public static final int footer_loading = R.id.felin_footer_loading;
    public static final int footer_refresh = R.id.felin_footer_refresh;
    public static final int header = R.id.felin_header;
    public static final int loadingView = R.id.felin_loadingView;
    public static final int negativeButton = R.id.felin_negativeButton;
    public static final int overlay = R.id.felin_overlay;
    public static final int positiveButton = R.id.felin_positiveButton;
    public static final int progressBar = R.id.felin_progressBar;
    public static final int progressFrame = R.id.felin_progressFrame;
    public static final int rippleLayer = R.id.felin_rippleLayer;
    public static final int subtitle = R.id.felin_subtitle;
    public static final int title = R.id.felin_title;
    public static final int toggleButton = R.id.felin_toggleButton;
    public static final int tryAgainButton = R.id.felin_tryAgainButton;
}
