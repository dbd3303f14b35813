// Stand-in for Google Play services' availability checks (GoogleApiAvailability) under the name the
// code imports. There are no Play services here: the status is SERVICE_MISSING (1), which the user
// can't recover, unless a test's own call sets it.
package sns.google.play.services.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public final class PlayServicesHelper {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;

    public static int status = SERVICE_MISSING;

    private PlayServicesHelper() {
    }

    public static int isPlayServicesAvailable(Context context) {
        return status;
    }

    /**
     * Always false here, though Play services counts SERVICE_MISSING as user-resolvable.
     */
    public static boolean isUserRecoverable(int statusCode) {
        return false;
    }

    public static Dialog getErrorDialog(int statusCode, Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity).setMessage("Google Play services are not available.").create();
    }
}
