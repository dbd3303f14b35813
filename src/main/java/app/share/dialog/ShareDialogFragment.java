/*
 * Shows the share layout as a fragment-hosted dialog with no title bar, using the share module's
 * dialog fragment theme.
 */
package app.share.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import h.d.j.presenter.ShareLayoutIds;
import h.d.j.presenter.ShareResources;

public class ShareDialogFragment extends DialogFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, ShareResources.dialog_fragment_theme);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layoutId = ShareLayoutIds.share_dialog_fragment;
        // With a null container, the inflated layout itself is returned; with a non-null
        // container, the layout is attached to it and the container is returned.
        return inflater.inflate(layoutId, container);
    }
}
