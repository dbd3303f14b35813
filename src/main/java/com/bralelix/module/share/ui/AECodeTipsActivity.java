package com.bralelix.module.share.ui;

import android.os.Bundle;

import com.bralelix.framework.AlgBaseActivity;

import app.share.dialog.CodeTipsDialog;

/** Shows the share-code tips dialog and closes with it. */
public class AECodeTipsActivity extends AlgBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity sets no content of its own. The dialog, given this activity as both
        // arguments, is all it shows.
        new CodeTipsDialog(this, this).show();
    }

    @Override
    public String getPage() {
        return "share_code_tips";
    }

    @Override
    public String getSPM_B() {
        return "share_code_tips";
    }

    @Override
    public boolean needTrack() {
        return true;
    }
}
