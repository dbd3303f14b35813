/*
 * Gate for tracking a page; accept returns true for every input.
 */
package app.track.util;

public final class TrackFilter {
    public static boolean accept(SpmPageTrackable trackable) {
        return true;
    }
}
