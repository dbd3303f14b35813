package app.common.ui.kit.statusbar;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar helpers: its colour, its light/dark icon style and its height (for content drawn
 * below it).
 */
public final class StatusBarUtil {
    private StatusBarUtil() {
    }

    /** Lays the window out under a status bar of the given colour; contentView is padded by the caller. */
    public static void setStatusBarColor(Activity activity, int color, View contentView) {
        Window window = activity.getWindow();
        // The window must draw the system bar backgrounds, or the colour set next has no effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        // Replaces all other system UI flags, including a light status bar set earlier. Call
        // applyStatusBarStyle after this, not before.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /** Dark status bar icons, for the app's light pages. */
    public static void applyStatusBarStyle(Activity activity) {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23 (M). Older versions keep their light
        // icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            // ORed in, so flags set earlier, such as the layout ones, are kept.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // 0 when the platform has no such dimen, so callers pad by nothing.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
