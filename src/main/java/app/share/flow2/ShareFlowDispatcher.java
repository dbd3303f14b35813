/*
 * Sends every dispatched share to LegacyShareFlow.fetchAndShareContent, which fetches share
 * content and then opens the full channel list.
 */
package app.share.flow2;

import android.app.Activity;

import app.share.state.ShareData;

public class ShareFlowDispatcher {

    public static void dispatch(Activity activity, ShareData shareData) {
        final Activity finalActivity = activity;
        final ShareData finalPram = shareData;

        // 打开系统列表
        LegacyShareFlow.fetchAndShareContent(finalActivity, finalPram);
    }
}
