package com.taobao.android.searchbaseframe.track;

/**
 * Posted on the core's event bus after each template download attempt.
 */
public class WeexTemplateDownloadTrackEvent {
    public final boolean success;
    public final String fileName;
    /**
     * Always 0 on failure, so failed attempts carry no duration.
     */
    public final double time;
    public final String errorMsg;
    public final boolean binary;

    /**
     * Private: succ never has an error message and fail never has a time.
     */
    private WeexTemplateDownloadTrackEvent(boolean success, String fileName, double time, String errorMsg, boolean binary) {
        this.success = success;
        this.fileName = fileName;
        this.time = time;
        this.errorMsg = errorMsg;
        this.binary = binary;
    }

    public static WeexTemplateDownloadTrackEvent succ(String fileName, double time, boolean binary) {
        return new WeexTemplateDownloadTrackEvent(true, fileName, time, null, binary);
    }

    public static WeexTemplateDownloadTrackEvent fail(String fileName, String errorMsg, boolean binary) {
        return new WeexTemplateDownloadTrackEvent(false, fileName, 0, errorMsg, binary);
    }
}
