package com.bralelix.common.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short messages on screen. The type picks the toast's length: errors stay longer.
 */
public final class ToastUtil {

    public enum ToastType {
        INFO, SUCCESS, ERROR, FATAL
    }

    private ToastUtil() {
    }

    public static void show(Context context, CharSequence message, int duration) {
        // A null context or message shows nothing rather than throwing.
        if (context == null || message == null) {
            return;
        }
        Toast.makeText(context, message, duration).show();
    }

    public static void showWithType(Context context, CharSequence message, ToastType type) {
        // ERROR and FATAL get LENGTH_LONG; INFO, SUCCESS and a null type get LENGTH_SHORT.
        show(context, message, type == ToastType.ERROR || type == ToastType.FATAL ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }

    public static void showResource(Context context, int messageRes, ToastType type) {
        // Checked here because getString needs the context before show can check it.
        if (context != null) {
            showWithType(context, context.getString(messageRes), type);
        }
    }

    public static void showShortToast(Context context, CharSequence message) {
        show(context, message, Toast.LENGTH_SHORT);
    }
}
