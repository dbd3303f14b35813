// Stand-in for Play Core's AppUpdateInfo: no update available (1), no install status (0).
package com.google.android.play.core.appupdate;

public class AppUpdateInfo {

    public int updateAvailability() {
        return 1;
    }

    public boolean isUpdateTypeAllowed(int type) {
        return false;
    }

    public int installStatus() {
        return 0;
    }
}
