package com.alibaba.global.payment.paypal;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import app.paypal.PayPalLauncher;

/**
 * Starts the PayPal checkout. The PayPal SDK is an outside payment service that this build does
 * not ship, so a launched checkout ends as cancelled (nothing is paid); the callback set right
 * after the launch gets that answer.
 */
public final class PayPalSdkHelper {
    /**
     * Not synchronized; setCallback and the posted task are meant to run on the main thread.
     */
    private static PayPalLauncher.PayPalCallback callback;

    private PayPalSdkHelper() {
    }

    public static void launch(String sdkType, PayPalSdkParameters params, Activity activity) {
        // Posted rather than run at once, so a callback set right after launch on the main thread
        // is already in place when this runs.
        new Handler(Looper.getMainLooper()).post(() -> {
            PayPalLauncher.PayPalCallback current = callback;
            // Cleared before onCancel, so each callback gets at most one answer, even if onCancel
            // launches again.
            callback = null;
            if (current != null) {
                current.onCancel();
            }
        });
    }

    public static void setCallback(PayPalLauncher.PayPalCallback payPalCallback) {
        callback = payPalCallback;
    }
}
