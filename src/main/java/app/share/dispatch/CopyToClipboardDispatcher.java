/*
 * Copies the share intent's EXTRA_TEXT to the system clipboard instead of launching the intent;
 * the activity only supplies the clipboard service.
 */
package app.share.dispatch;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.bralelix.module.facebook.service.dispatcher.IShareDispatcher;

import app.util.StringUtils;

public class CopyToClipboardDispatcher implements IShareDispatcher{

    @Override
    public void dispatch(Activity activity, Intent shareIntent) {
        String shareText = shareIntent.getStringExtra(Intent.EXTRA_TEXT);
        // When StringUtils.isEmpty reports the text empty, the method returns and the clipboard is
        // left untouched.
        if (StringUtils.isEmpty(shareText)) {
            return;
        }

        // API 11 and later use the content ClipboardManager with an unlabelled plain-text
        // ClipData. Older versions fall back to the text ClipboardManager.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
            ClipboardManager clipboardManager = (ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText(null, shareText);
            clipboardManager.setPrimaryClip(clipData);
        }else{
            android.text.ClipboardManager clipboardManager = (android.text.ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboardManager.setText(shareText);
        }

    }
}
