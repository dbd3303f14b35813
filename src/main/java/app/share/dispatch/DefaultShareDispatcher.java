/*
 * Launches the share intent itself as a new task kept out of recents. Any launch failure, such as
 * no matching activity, is logged and swallowed.
 */
package app.share.dispatch;

import android.app.Activity;
import android.content.Intent;

import com.bralelix.module.facebook.service.dispatcher.IShareDispatcher;

import app.util.Logger;

public class DefaultShareDispatcher implements IShareDispatcher {

    @Override
    public void dispatch(Activity activity, Intent shareIntent) {
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(shareIntent);
        } catch (Exception e) {
            Logger.error("", e);
        }
    }
}
