// Stand-in for the Facebook SDK's com.facebook.share.widget.ShareDialog (see ShareDialogBase): there is
// no Facebook app here, so showing content ends as a cancelled share.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;

import common.social.dialog.ShareDialogBase;

public class ShareDialog extends ShareDialogBase {
    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }

    @Override
    public void show(Object content) {
        // Always reports a cancel; the SDK reports the share's real outcome.
        super.show(content);
        if (callback != null) {
            callback.onCancel();
        }
    }
}
