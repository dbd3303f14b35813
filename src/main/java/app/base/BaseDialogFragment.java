package app.base;

import androidx.fragment.app.DialogFragment;

/**
 * Base of the app's dialogs. A dialog that answers needTrack() with true is recorded as the current
 * page (getPage()) while it shows.
 */
public class BaseDialogFragment extends DialogFragment {

    /**
     * A subclass that answers true should also override getPage, or the page is recorded as "".
     */
    public boolean needTrack() {
        return false;
    }

    public String getPage() {
        return "";
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needTrack()) {
            // Set on every resume, so coming back to the dialog records it again. Nothing here
            // resets it on dismiss.
            app.track.util.TrackUtil.currentPage = getPage();
        }
    }
}
