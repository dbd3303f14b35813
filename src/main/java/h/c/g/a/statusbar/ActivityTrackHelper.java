package h.c.g.a.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar helpers for full-screen pages: a transparent (or given) status bar colour, dark
 * icons, and the bar's height to pad content below it.
 */
public final class ActivityTrackHelper {
    private ActivityTrackHelper() {
    }

    public static void applyStatusBarColor(Activity activity, int color, View contentView) {
        Window window = activity.getWindow();
        // Translucent status must be off and bar backgrounds on, or the status bar colour has no
        // effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color == 0 ? Color.TRANSPARENT : color);
        // Content is laid out under the status bar; pad it by getStatusBarHeight.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        if (contentView != null) {
            contentView.setFitsSystemWindows(false);
        }
    }

    public static void applyStatusBarStyle(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // ORs into the current flags so the earlier layout flags survive.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public static int getStatusBarHeight(Activity activity) {
        // Looked up by name; gives 0 when the platform has no such dimension.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
