package app.track.info;

import app.track.util.SpmPageTrackable;

/**
 * A page that reports its spm tracking information (name, spm a/b, key values, page id).
 */
public interface SpmPageInfoProvider extends SpmPageTrackable {
}
