/*
 * Style resource IDs for the plain dialog and the loading dialog.
 */
package ui.res.ids;

public final class StyleIds {

    public final static int dialogTheme = R.style.Dialog; // 极简style
    public final static int loadingStyle = R.style.LoadingDialog; // 极简loading style

}
