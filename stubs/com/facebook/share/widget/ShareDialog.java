// Stand-in for the Facebook SDK's com.facebook.share.widget.ShareDialog: there is no Facebook app
// here, so showing content ends as a cancelled share.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;

public class ShareDialog {
    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }

    public void show(Object content) {
        if (callback != null) {
            callback.onCancel();
        }
    }
}
