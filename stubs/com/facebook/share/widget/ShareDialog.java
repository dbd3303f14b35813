// Stand-in for the Facebook SDK's com.facebook.share.widget.ShareDialog (see ShareDialogBase).
package com.facebook.share.widget;

import android.app.Activity;

import common.social.dialog.ShareDialogBase;

public class ShareDialog extends ShareDialogBase {
    public ShareDialog(Activity activity) {
    }
}
