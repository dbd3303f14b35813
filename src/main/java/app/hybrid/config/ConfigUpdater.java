/*
 * Base for config updaters that keeps a snapshot version, starting at "0", and an update-status
 * flag with plain accessors. Each subclass supplies update, which takes a string and a WindVane
 * update callback.
 */
package app.hybrid.config;

import android.taobao.windvane.config.WVConfigUpdateCallback;

public abstract class ConfigUpdater {
    public String snapshotVersion = "0";
    public boolean updateStatus = false;

    public String getSnapshotN() {
        return snapshotVersion;
    }

    public boolean getUpdateStatus() {
        return updateStatus;
    }

    public void setSnapshotN(String version) {
        snapshotVersion = version;
    }

    public void setUpdateStatus(boolean status) {
        updateStatus = status;
    }

    public abstract void update(String str, WVConfigUpdateCallback wVConfigUpdateCallback);
}
