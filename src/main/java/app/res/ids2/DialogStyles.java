package app.res.ids2;

import com.welteria.welteria.R;

/** Styles of the payment dialogs. */
public final class DialogStyles {
    /**
     * All are R.style ids, usable only where a style or theme resource is expected, not as
     * attribute indexes.
     */
    public static final int DialogFullScreen = R.style.Pay_DialogFullScreen;
    public static final int bottomSheet = R.style.Pay_bottomSheet;
    public static final int commonDialogTheme = R.style.Pay_commonDialogTheme;
    public static final int datePickerDialog = R.style.Pay_datePickerDialog;
    public static final int dialogAnimation = R.style.Pay_dialogAnimation;
    public static final int popupAnimation = R.style.Pay_popupAnimation;
}
