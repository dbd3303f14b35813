/*
 * Extends a trackable page with its tracker and two SPM segments.
 */
package app.track.util;

public interface SpmPageTrackable extends PageTrackable {
    SpmTracker getSpmTracker();

    String getSPM_A();

    String getSPM_B();

    boolean needContainerAutoSpmTrack();
}
