// Stand-in for Play Core's com.google.android.play.core.splitinstall.SplitInstallSessionState.
package com.google.android.play.core.splitinstall;

import android.app.PendingIntent;

import java.util.List;

public class SplitInstallSessionState {
    private final int sessionId;
    private final int status;
    private final int errorCode;
    private final long bytesDownloaded;
    private final long totalBytesToDownload;
    private final List<String> moduleNames;
    private final List<String> languages;

    public SplitInstallSessionState(int sessionId, int status, int errorCode, long bytesDownloaded,
                                    long totalBytesToDownload, List<String> moduleNames, List<String> languages) {
        this.sessionId = sessionId;
        this.status = status;
        this.errorCode = errorCode;
        this.bytesDownloaded = bytesDownloaded;
        this.totalBytesToDownload = totalBytesToDownload;
        this.moduleNames = moduleNames;
        this.languages = languages;
    }

    public int sessionId() {
        return sessionId;
    }

    public int status() {
        return status;
    }

    public int errorCode() {
        return errorCode;
    }

    public long bytesDownloaded() {
        return bytesDownloaded;
    }

    public long totalBytesToDownload() {
        return totalBytesToDownload;
    }

    public List<String> moduleNames() {
        return moduleNames;
    }

    public List<String> languages() {
        return languages;
    }

    /**
     * This is always null here, even in REQUIRES_USER_CONFIRMATION, where Play Core gives the
     * intent that asks the user.
     */
    public PendingIntent resolutionIntent() {
        return null;
    }
}
