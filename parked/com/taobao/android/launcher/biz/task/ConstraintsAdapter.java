/*
 * Copies the module's own Constraints settings onto an androidx.work Constraints builder so a
 * WorkManager request can carry them. Network type is mapped case by case, and the battery,
 * charging and storage flags are copied directly.
 */
package com.taobao.android.launcher.biz.task;

import android.os.Build;

public class ConstraintsAdapter {
    public static androidx.work.Constraints toWorkx(Constraints constraints) {
        androidx.work.Constraints.Builder builder = new androidx.work.Constraints.Builder();

        // The idle requirement is only set on API 23 (M) and newer, so on older devices the
        // source's idle flag is dropped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            builder.setRequiresDeviceIdle(constraints.requiresDeviceIdle());
        }

        switch (constraints.getRequiredNetworkType()) {
            case CONNECTED:
                builder.setRequiredNetworkType(androidx.work.NetworkType.CONNECTED);
                break;
            case METERED:
                builder.setRequiredNetworkType(androidx.work.NetworkType.METERED);
                break;
            case NOT_ROAMING:
                builder.setRequiredNetworkType(androidx.work.NetworkType.NOT_ROAMING);
                break;
            case UNMETERED:
                builder.setRequiredNetworkType(androidx.work.NetworkType.UNMETERED);
                break;
            case NOT_REQUIRED:
                builder.setRequiredNetworkType(androidx.work.NetworkType.NOT_REQUIRED);
                break;
            // Any other network type leaves the builder at its default network requirement.
            default:
                break;
        }

        builder.setRequiresBatteryNotLow(constraints.requiresBatteryNotLow());
        builder.setRequiresCharging(constraints.requiresCharging());
        builder.setRequiresStorageNotLow(constraints.requiresStorageNotLow());

        return builder.build();
    }
}
