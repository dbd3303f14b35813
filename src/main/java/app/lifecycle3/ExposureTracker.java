/*
 * Keeps one ExposureRecorder per page id and forwards exposure calls to it. trackExposure creates
 * a recorder for an unknown id on first use, while reportExposureList ignores ids that have no
 * recorder. sendExposures flushes every recorder, passing this tracker's pageName as the page id
 * and each map key as the scene.
 */
package app.lifecycle3;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 曝光埋点跟踪器
 */
public class ExposureTracker {
    public HashMap<String, ExposureRecorder> trackers;
    public String pageName;

    public ExposureTracker(String pageName) {
        this.trackers = new HashMap<>();
        this.pageName = pageName;
    }

    public HashMap<String, ExposureRecorder> getTrackers() {
        return trackers;
    }

    public void reportExposureList(String pageId, String uniqueId, final List<Map<String, String>> exposureList, boolean pending) {
        if (trackers.get(pageId) != null) {
            trackers.get(pageId).reportExposureList(uniqueId, exposureList, pending);
        }
    }

    /**
     * The pageName argument becomes the default event name of a newly created recorder; for an
     * existing recorder it is ignored.
     */
    public void trackExposure(String pageId, String pageName, String uniqueId, int listIndex, final Map<String, String> exposure, boolean pending) {
        if (trackers.get(pageId) != null) {
            trackers.get(pageId).recordSingleExposure(uniqueId, listIndex, exposure, pending);
        } else {
            ExposureRecorder exposureRecorder = new ExposureRecorder();
            exposureRecorder.setEventName(pageName);
            exposureRecorder.recordSingleExposure(uniqueId, listIndex, exposure, pending);
            this.trackers.put(pageId, exposureRecorder);
        }
    }

    public void sendExposures(String eventName) {
        for (String key : this.trackers.keySet()) {
            ExposureRecorder exposureRecorder = trackers.get(key);
            exposureRecorder.flushExposures(eventName, pageName, key, null);
        }
    }

    /**
     * Replaces any recorder already stored under id, dropping its unsent items.
     */
    public void registerPage(String id, String eventName) {
        ExposureRecorder exposureRecorder = new ExposureRecorder();
        exposureRecorder.setEventName(eventName);
        trackers.put(id, exposureRecorder);
    }

    public void refreshTimestamps() {
        for (ExposureRecorder recorder : trackers.values()) {
            recorder.refreshVisibleTimes();
        }
    }

}
