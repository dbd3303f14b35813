/*
 * Blocking loading dialog built from StyleIds.loadingStyle with LayoutIds.pageLayout as content;
 * setCancelable(false) stops the back key from dismissing it, so code must dismiss it explicitly.
 */
package page.loading.ui;

import android.app.Dialog;
import android.content.Context;

import ui.res.ids.LayoutIds;
import ui.res.ids.StyleIds;

/**
 * 全局loading
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, StyleIds.loadingStyle);
        setContentView(LayoutIds.pageLayout);
        setCancelable(false);
    }
}
