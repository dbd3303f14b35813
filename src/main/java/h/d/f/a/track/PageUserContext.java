/*
 * Per-page user context handed to templates. It carries the spm tracker, the exposure recorder and
 * the extra string arguments that the event handlers read. Fields are public and also exposed
 * through getters, and only tracker and monitor have setters.
 */
package h.d.f.a.track;

import com.taobao.android.dinamicx.DXUserContext;

import app.lifecycle3.ExposureRecorder;
import app.lifecycle3.ExposureTracker;
import app.track.util.SpmPageTrackable;

import java.util.HashMap;
import java.util.Map;

public class PageUserContext extends DXUserContext {

    public SpmPageTrackable tracker;

    public ExposureTracker result;

    public ExposureRecorder monitor;

    /**
     * Starts empty and non-null. UtEventHandler merges it into tracked event params, and
     * DiamondExposureEventHandler passes it into track params.
     */
    public Map<String,String> extraArgs = new HashMap<>();

    public ExposureTracker getResult() {
        return result;
    }

    public SpmPageTrackable getTracker() {
        return tracker;
    }

    public ExposureRecorder getMonitor() {
        return monitor;
    }

    public Map<String, String> getExtraArgs() {
        return extraArgs;
    }

    public void setTracker(SpmPageTrackable tracker) {
        this.tracker = tracker;
    }

    public void setMonitor(ExposureRecorder monitor) {
        this.monitor = monitor;
    }
}
