/*
 * Holds one entry point that takes an activity result code, its intent and the receiving activity.
 */
package app.share.util;

import android.app.Activity;
import android.content.Intent;

public class ActivityResultHandler {
    public void handleActivityResult(int resultCode, Intent intent, Activity activity) {
        throw null;
    }
}
