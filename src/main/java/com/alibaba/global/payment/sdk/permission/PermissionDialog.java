package com.alibaba.global.payment.sdk.permission;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import app.lib.payment.core.common.DialogStrings;

/**
 * Explains a permission the buyer refused for good and offers the app's settings page.
 */
public final class PermissionDialog {
    private PermissionDialog() {
    }

    public static void showPermissionDialog(Context context, boolean cancelable) {
        // With no context there is nothing to build the dialog on, so nothing is shown.
        if (context == null) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(DialogStrings.title)
                .setMessage(DialogStrings.message)
                .setCancelable(cancelable)
                .setNegativeButton(DialogStrings.negativeButton, null)
                .setPositiveButton(DialogStrings.positiveButton, (dialog, which) -> {
                    // The package URI opens this app's own details page in system settings.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", context.getPackageName(), null));
                    context.startActivity(intent);
                })
                .show();
    }
}
