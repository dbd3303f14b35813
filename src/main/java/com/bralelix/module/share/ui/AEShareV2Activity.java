package com.bralelix.module.share.ui;

import android.os.Bundle;

import com.bralelix.framework.AlgBaseActivity;

import app.share.detail.ShareDialogFragment;
import app.share.state.ShareRequest;
import app.share.state.ShareSessionRegistry;

/**
 * Hosts the share panel: takes the share request stored under the "ae.share.params" session id
 * and shows its channels; closes with the panel (or at once when the session is unknown).
 */
public class AEShareV2Activity extends AlgBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the registry has no request for the id, or the extra is missing, the activity
        // closes at once without showing anything.
        ShareRequest request = ShareSessionRegistry.getInstance()
                .removeSession(getIntent().getStringExtra("ae.share.params"));
        if (request == null) {
            finish();
            return;
        }
        ShareDialogFragment panel = new ShareDialogFragment();
        panel.setShareMessage(request.message);
        panel.setShareUnits(request.units);
        panel.setShareContext(request.context);
        panel.setShareCallback(request.callback);
        // When the panel closes it finishes the activity, so the two leave together.
        panel.setFinishListener(this::finish);
        panel.show(getSupportFragmentManager(), "share");
    }

    @Override
    public String getPage() {
        return "share_page";
    }

    @Override
    public String getSPM_B() {
        return "share";
    }

    @Override
    public boolean needTrack() {
        return true;
    }
}
