package com.alibaba.global.payment.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.res.ids2.DialogStyles;

/**
 * A dialog that shows a given content view, at the bottom or centre of the window and optionally
 * at a percentage of the screen height.
 */
public class CommonDialog extends Dialog {

    public enum DiyDialogGravity {
        GRAVITY_CENTER, GRAVITY_BOTTOM
    }

    private final View contentView;
    private int heightPercent;
    /**
     * Any value other than GRAVITY_BOTTOM, null included, centres the dialog.
     */
    private DiyDialogGravity gravity = DiyDialogGravity.GRAVITY_CENTER;

    public CommonDialog(Context context, View contentView) {
        this(context, DialogStyles.commonDialogTheme, contentView);
    }

    public CommonDialog(Context context, int themeResId, View contentView) {
        super(context, themeResId);
        this.contentView = contentView;
    }

    /**
     * A percentage of the screen height; 0 or less keeps the theme's height.
     */
    public void setHeightPercent(int percent) {
        this.heightPercent = percent;
    }

    public void setGravity(DiyDialogGravity gravity) {
        this.gravity = gravity;
    }

    public void setWindowAnimations(int styleResId) {
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(styleResId);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window is sized after the content is set so the full-width layout applies to it.
        setContentView(contentView);
        Window window = getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        // Width always fills the screen, whatever the gravity.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        if (heightPercent > 0) {
            // Multiplying before dividing keeps integer precision: 1920px at 60 gives 1920 × 60 /
            // 100 = 1152px.
            params.height = getContext().getResources().getDisplayMetrics().heightPixels * heightPercent / 100;
        }
        params.gravity = gravity == DiyDialogGravity.GRAVITY_BOTTOM ? Gravity.BOTTOM : Gravity.CENTER;
        window.setAttributes(params);
    }
}
