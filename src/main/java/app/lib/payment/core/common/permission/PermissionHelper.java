/*
 * Handles Android runtime permissions: hasPermission checks grants, requestPermission asks through
 * a Fragment, and onRequestPermissionsResult sorts the answer into granted and denied lists for a
 * Callback. showPermissionDialog offers a choice between leaving and opening this app's settings
 * screen through openAppSettings, and can finish the Activity after either button.
 */
package app.lib.payment.core.common.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.taobao.android.ultron.common.utils.UnifyLog;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import app.lib.payment.core.common.DialogStrings;

public class PermissionHelper {
    /**
     * NEW_TASK lets startActivity launch from a non-Activity context such as the application
     * context, which would otherwise throw.
     */
    public static void openAppSettings(Context context) {
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // API 9 and up open the public app-details action with data package:<this app's package
        // name>.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
        }
        context.startActivity(localIntent);
    }

    public static void showPermissionDialog(final Context context, final boolean finishActivity) {
        // Any exception while building or showing the dialog is logged with its message rather
        // than thrown.
        try {
            DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // finishActivity applies only to an Activity context; other contexts are just
                    // dismissed. overridePendingTransition(0, 0) right after finish suppresses the
                    // exit animation.
                    if (finishActivity && context instanceof Activity) {
                        ((Activity) context).finish();
                        ((Activity) context).overridePendingTransition(0, 0);
                    }
                }
            };

            DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    openAppSettings(context);
                    dialog.dismiss();
                    if (finishActivity && context instanceof Activity) {
                        ((Activity) context).finish();
                        ((Activity) context).overridePendingTransition(0, 0);
                    }
                }
            };

            // The dialog is not cancelable, so back presses and outside taps leave it open until a
            // button is pressed.
            AlertDialog.Builder builder = new AlertDialog.Builder(context)
                    .setTitle(DialogStrings.title)
                    .setMessage(DialogStrings.message)
                    .setCancelable(false)
                    .setNegativeButton(DialogStrings.negativeButton, cancelListener)
                    .setPositiveButton(DialogStrings.positiveButton, okListener);

            builder.show();
        } catch (Exception e) {
            UnifyLog.e("Permissioin", e.getMessage());
        }
    }

    /** Told which of the asked permissions were granted and which refused. */
    public interface Callback {
        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    /**
     * Returns false for a null context or at the first permission that is not granted; with no
     * permissions passed, it returns true for any non-null context.
     */
    public static boolean hasPermission(Context context, String... perms) {
        if (context == null) {
            return false;
        }
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Asks the system for the permissions; the answer comes to the fragment's onRequestPermissionsResult. */
    public static void requestPermission(Fragment fragment, String rationale, int requestCode, String... perms) {
        fragment.requestPermissions(perms, requestCode);
    }

    public static boolean shouldShowRationale(Fragment fragment, String perm) {
        return fragment.shouldShowRequestPermissionRationale(perm);
    }

    /**
     * Pairs each permission with the result at the same index, and a missing result counts as
     * denied. For example, [A, B, C] with [GRANTED, DENIED] gives granted [A] and denied [B, C].
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Callback callback) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            (grantResults.length > i && grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(permissions[i]);
        }
        // Each list is reported only if it is non-empty, granted before denied, so an empty
        // request calls neither.
        if (!granted.isEmpty()) {
            callback.onPermissionsGranted(requestCode, granted);
        }
        if (!denied.isEmpty()) {
            callback.onPermissionsDenied(requestCode, denied);
        }
    }
}
