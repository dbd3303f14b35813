package app.track.info;

import java.util.UUID;

import app.track.util.SpmPageTrackable;
import app.track.util.SpmTracker;

/**
 * Keeps a page's current page id and its spm tracker.
 */
public final class PageTracker {
    private String pageId;
    private SpmTracker spmTracker;

    public void generate() {
        pageId = UUID.randomUUID().toString();
    }

    public String currentPageId() {
        // The id is made lazily on first use; generate() replaces it with a new random UUID.
        if (pageId == null) {
            generate();
        }
        return pageId;
    }

    public SpmTracker spmTracker(SpmPageTrackable page) {
        // The page given on the first call is kept; the pages passed on later calls are ignored.
        if (spmTracker == null) {
            spmTracker = new SpmTracker(page);
        }
        return spmTracker;
    }
}
