package app.theme.ids;

import com.welteria.welteria.R;

/** Layouts the felin widgets inflate. */
public final class Layouts {
    /**
     * These are layout resource ids that the widgets pass to LayoutInflater. They are not view
     * ids, so they must not be used with findViewById.
     */
    public static final int contentLoading = R.layout.felin_content_loading;
    public static final int contentStatus = R.layout.felin_content_status;
    public static final int contentStatusEmpty = R.layout.felin_content_status_empty;
    public static final int contentStatusError = R.layout.felin_content_status_error;
    public static final int contentStatusProgress = R.layout.felin_content_status_progress;
    public static final int expansionPanel = R.layout.felin_expansion_panel;
    public static final int felinProgressBarButton = R.layout.felin_progress_bar_button;
    public static final int felin_footer_view = R.layout.felin_footer_view;
}
