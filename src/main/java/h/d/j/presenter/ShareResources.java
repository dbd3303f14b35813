package h.d.j.presenter;

import com.welteria.welteria.R;

/** Themes and window animations of the share dialogs. */
public final class ShareResources {
    /**
     * Many aliases point at one theme and one animation; editing a style changes every dialog
     * using any alias.
     */
    public static final int share_dialog_theme = R.style.ShareDialogTheme;
    public static final int dialog_theme = R.style.ShareDialogTheme;
    public static final int dialogTheme = R.style.ShareDialogTheme;
    public static final int dialog_fragment_theme = R.style.ShareDialogTheme;
    public static final int dialog_animation = R.style.ShareDialogAnimation;
    public static final int dialogAnimation = R.style.ShareDialogAnimation;
    public static final int shareDialogTheme = R.style.ShareDialogTheme;
    public static final int shareDialogAnimation = R.style.ShareDialogAnimation;
}
