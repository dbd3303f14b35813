// Stand-in for Google Pay (com.google.android.gms.wallet.AutoResolveHelper): opens the wallet's
// sheet for a result (an intent that nothing on this machine answers; under a test the result is
// what the test delivers, e.g. RESULT_CANCELED) and reads an error status back.
package com.google.android.gms.wallet;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;

public class AutoResolveHelper {
    public static final int RESULT_ERROR = 1;
    public static final String ACTION = "com.google.android.gms.wallet.ACTION_LOAD_PAYMENT_DATA";

    public static <T> void resolveTask(Task<T> task, Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(ACTION), requestCode);
    }

    public static Status getStatusFromIntent(Intent data) {
        return data == null ? null : new Status(data.getIntExtra("statusCode", 8));
    }
}
