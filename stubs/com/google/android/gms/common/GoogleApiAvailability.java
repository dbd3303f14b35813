// Stand-in for Google Play services (com.google.android.gms.common.GoogleApiAvailability): the
// services are reported present; a test may set another answer with setAvailability.
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();
    private static int availability = ConnectionResult.SUCCESS;

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public static void setAvailability(int result) {
        availability = result;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return availability;
    }
}
