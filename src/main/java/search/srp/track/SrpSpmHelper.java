/*
 * Builds the SPM code for the search results page from the adapter's current datasource.
 */
package search.srp.track;

import com.welteria.module.search.impl.srp.model.SrpSearchModelAdapter;

import app.track.util.SpmPageTrackable;
import app.track.util.SpmTracker;

public class SrpSpmHelper {
    /**
     * Returns null when the adapter, its page trackable, the resolved trackable or that
     * trackable's SpmTracker is null; otherwise returns what buildSpmAndTrack returns.
     */
    public static String getSpmCode(SrpSearchModelAdapter srpSearchModelAdapter) {
        if(null != srpSearchModelAdapter) {
            SpmPageTrackable spmPageTrackable = srpSearchModelAdapter.getCurrentDatasource().getPageTrack();
            if (null != spmPageTrackable
                    && null != SpmTracker.resolveTrackable(spmPageTrackable)
                    && null != SpmTracker.resolveTrackable(spmPageTrackable).getSpmTracker()) {
                // resolveTrackable runs up to three times here, once for each null check and once
                // for the call.
                return SpmTracker.resolveTrackable(spmPageTrackable).getSpmTracker().buildSpmAndTrack("0", "0", false);
            }
        }
        return null;
    }
}
