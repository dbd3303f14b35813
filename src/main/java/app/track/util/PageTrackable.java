/*
 * Describes a trackable page, with its ID, key-value data and host activity.
 */
package app.track.util;

import android.app.Activity;

import java.util.Map;

public interface PageTrackable {
    String getPage();

    String getPageId();

    void generateNewPageId();

    boolean needTrack();

    Map<String, String> getKvMap();

    Activity getHostActivity();
}
