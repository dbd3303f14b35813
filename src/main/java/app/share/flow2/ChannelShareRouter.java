package app.share.flow2;

import android.app.Activity;
import android.text.TextUtils;

import app.util.StringUtils;
import app.share.state.ShareData;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ChannelShareRouter {

    /**
     * With no target channel, the system share opens directly. Otherwise the channel share is
     * tried first and the system share is the fallback.
     */
    public static void route(Activity activity, ShareData shareData) {
        if (TextUtils.isEmpty(shareData.shareUrl)) {
            ShareLauncher.shareViaSystem(activity, shareData, shareData.channel, shareData.imageUrl, shareData.sourceUrl, shareData.appId, shareData.extra);
        } else {
            // imageUrl here holds the decoded "imageUrl" parameter, split on commas; "a,b" gives
            // [a, b]. It stays an empty list when that value is empty.
            List<String> fileList = Collections.emptyList();
            if (StringUtils.isNotEmpty(shareData.imageUrl)) {
                fileList = Arrays.asList(shareData.imageUrl.split(","));
            }

            if (!ShareLauncher.shareWithFileList(activity, shareData, fileList)) {
                ShareLauncher.shareViaSystem(activity, shareData, shareData.channel, shareData.imageUrl, shareData.sourceUrl, shareData.appId, shareData.extra);
            }
        }
    }
}
