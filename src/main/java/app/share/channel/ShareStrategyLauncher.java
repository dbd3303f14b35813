/*
 * Starts a share. It collects the message's image URLs, shows a loading dialog, builds a tracked
 * middle URL and requests the share link, which ShareResultHandler completes later. With a null or
 * finishing activity nothing else happens, and the share callback is not invoked from here.
 */
package app.share.channel;

import android.app.Activity;
import android.app.FragmentTransaction;

import com.bralelix.module.share.service.IShareCallback;
import com.bralelix.module.share.service.ShareContext;
import com.bralelix.module.share.service.pojo.message.ShareMessage;
import com.bralelix.module.share.service.unit.UnitInfo;

import app.share.dialog.ShareDialogFragment;
import share.unit.base.BaseShareUnit;
import share.unit.base.ShareContentUtils;
import app.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class ShareStrategyLauncher {

    // Protocol-relative image URLs get an https scheme
    public static List<String> withHttpsPrefix(List<String> imageUrls) {
        List<String> httpsImageUrls = new ArrayList<>();
        for (String iv : imageUrls) {
            if (iv.startsWith("//ae")) {
                httpsImageUrls.add("https:" + iv);
            } else {
                httpsImageUrls.add(iv);
            }
        }
        return httpsImageUrls;
    }

    public static void startShare(Activity activity, BaseShareUnit shareUnit, UnitInfo unitInfo, ShareContext shareContext,
                                  IShareCallback shareCallback, ShareMessage message) {
        // Image URLs are collected before the activity check, so this runs even when the share is
        // abandoned.
        final List<String> imageUrls = ShareContentUtils.collectImageUrls(message.getMediaContent());

        if (null != activity && !activity.isFinishing()) {
            // This dialog is passed down to ShareResultHandler, which is the only place it is
            // dismissed.
            ShareDialogFragment loadingDialog = new ShareDialogFragment();
            FragmentTransaction fragmentTransaction = activity.getFragmentManager().beginTransaction();
            fragmentTransaction.add(loadingDialog, "new_share_loading");
            fragmentTransaction.commitAllowingStateLoss();

            // The tracked URL depends on both the message and the chosen unit, so it is built per
            // channel.
            String middleUrl = ShareContentUtils.buildTrackedUrlForUnit(message, unitInfo);
            Logger.info("shareFlow","middleUrl = " + middleUrl);
            ShareApi.requestShareLink(message, shareUnit, unitInfo, middleUrl, withHttpsPrefix(imageUrls), loadingDialog, activity, shareContext, shareCallback);
        }
    }

}
