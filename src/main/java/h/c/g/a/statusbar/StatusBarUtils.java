/*
 * Provides status bar and toolbar sizing, plus window helpers that set the status bar color and
 * let layout run under the status bar on API 21 and up. Static helpers convert dp to pixels, while
 * the lazily created shared instance caches the measured status bar and toolbar heights in its
 * fields, so the first successful measurement fixes each value for later calls. setViewPaddingTop
 * relies on getStatusBarHeight to push a view's content below the status bar.
 */
package h.c.g.a.statusbar;

import android.animation.ArgbEvaluator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.view.Window;

import androidx.annotation.Nullable;

public class StatusBarUtils {

    public static int TOOLBAR_HEIGHT_DP = 56;
    public static float DEFAULT_STATUS_BAR_HEIGHT_DP = 25f;
    public static StatusBarUtils instance;
    /**
     * -1 marks not yet measured; getStatusBarHeight stores 0 or more here once it runs.
     */
    public int statusBarHeight = -1;
    public int toolbarHeight = -1;

    static {
        new ArgbEvaluator();
    }

    /**
     * Double-checked creation under the class lock, so concurrent first calls end up sharing one
     * instance.
     */
    public static StatusBarUtils getInstance() {
        if (instance == null) {
            synchronized (StatusBarUtils.class) {
                if (instance == null) {
                    instance = new StatusBarUtils();
                }
            }
        }

        return instance;
    }


    public static int dpToPx(@Nullable Context context, float dpValue) {
        float scale = 0;
        if (context != null) {
            scale = context.getResources().getDisplayMetrics().density;
        } else {
            scale = Resources.getSystem().getDisplayMetrics().density;
        }

        // 系统不可用时，以160作为缩放比例进行转换
        if (!(scale > 0)) {
            // A density that is zero, negative or NaN fails the test above and is replaced here.
            scale = 160F;
        }
        // Adds 0.5 before truncating to round: 25dp at density 2.75 gives 68.75 + 0.5 = 69.25, so
        // 69 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 5.0 以上可用
     */
    public static boolean isAboveLollipop() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
    }

    @SuppressLint("NewApi")
    public static void setStatusBarColor(Activity activity, int color) {
        if (isAboveLollipop() && activity != null) {
            Window window = activity.getWindow();
            // Skips the call when the window already shows this color.
            if (null != window && window.getStatusBarColor() != color)

                window.setStatusBarColor(color);
        }
    }

    public static void makeFullScreen(Activity activity) {
        if (activity != null && isAboveLollipop()) {
            Window window = activity.getWindow();
            if (window != null) {
                View decorView = window.getDecorView();
                if (decorView != null) {

                    // Lets content lay out behind the status bar while keeping insets stable as
                    // system bars show or hide.
                    int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

                    decorView.setSystemUiVisibility(option);
                }
            }
        }
    }

    public void setViewPaddingTop(View view, Context context) {
        if (view != null) {
            // Replaces left, right and bottom padding with 0, not just the top.
            view.setPadding(0, getStatusBarHeight(context), 0, 0);
        }
    }

    /**
     * 获取 toolbar高度
     */
    public int getToolbarHeight(Context context) {
        // Caches only a positive result, so a zero computation is retried on the next call.
        if (toolbarHeight > 0) {
            return toolbarHeight;
        }

        toolbarHeight = dpToPx(context, TOOLBAR_HEIGHT_DP);
        return toolbarHeight;
    }

    /**
     * 获取 5.0以上手机设备 状态栏高度
     */
    public int getStatusBarHeight(Context context) {
        if (statusBarHeight >= 0) {
            return statusBarHeight;
        }

        if (!isAboveLollipop()) {
            statusBarHeight = 0;
            return statusBarHeight;
        }

        // 获取status_bar_height资源的ID
        Resources res = context != null ? context.getResources() : Resources.getSystem();
        // Looks up the platform's own dimen by name; 0 means it was not found.
        int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            // 根据资源ID获取响应的尺寸值
            statusBarHeight = res.getDimensionPixelSize(resourceId);
        } else {
            statusBarHeight = 0x0;
        }

        // Falls back to 25dp when the resource is missing or reports no height.
        if (statusBarHeight <= 0) {
            statusBarHeight = dpToPx(context, DEFAULT_STATUS_BAR_HEIGHT_DP);
        }

        if (statusBarHeight >= 0) {
            return statusBarHeight;
        } else {
            return 0;
        }
    }

}
