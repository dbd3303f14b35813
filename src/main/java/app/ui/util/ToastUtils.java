/*
 * Shows toasts, and does nothing when the context is null; showShortToast fixes the duration to
 * LENGTH_SHORT.
 */
package app.ui.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    /**
     * flag is passed as the Toast duration.
     */
    public static void showToast(Context context, String message, int flag) {
        if (null != context) {
            Toast.makeText(context, message, flag).show();
        }
    }

    public static void showShortToast(Context context, String message) {
        ToastUtils.showToast(context, message, Toast.LENGTH_SHORT);
    }

}
