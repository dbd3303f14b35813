package app.update;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.bralelix.module.update.service.pojo.UpdateInfo2;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.tasks.OnFailureListener;
import com.google.android.play.core.tasks.OnSuccessListener;
import com.google.android.play.core.tasks.Task;

import app.info.AppVersion;
import app.util.AndroidUtil;
import app.util.Logger;
import app.util.StringUtils;

import java.util.List;

public class UpdateMarketHelper {

    /**
     * Returns at once; the outcome arrives later in the listeners below, which use the same
     * activity.
     */
    public static void startInAppUpdate(final Activity activity, final UpdateInfo2 updateInfo) {
        if (activity == null){
            return;
        }
        final AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(activity);
        // Asks for the current update state.
        final Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
        // Checks that the platform will allow the specified type of update.
        appUpdateInfoTask.addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo appUpdateInfo) {
                // When both checks pass, Play's update flow starts with the same type value (1)
                // that was checked. Otherwise an already downloaded update is installed, and if
                // neither applies the store page opens.
                if (appUpdateInfo.updateAvailability() == 2 && appUpdateInfo.isUpdateTypeAllowed(1)) {
                    appUpdateManager.startUpdateFlow(appUpdateInfo, activity,
                                AppUpdateOptions.newBuilder(1).build());
                } else if (appUpdateInfo.installStatus() == 11) { // update already downloaded
                    appUpdateManager.completeUpdate();
                } else {
                    openMarketPage(activity, updateInfo);
                }
            }
        });
        appUpdateInfoTask.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Logger.info("UpdateCenter2", "on Failure");
                // On failure it opens updateInfo.url or the default market link; a missing handler
                // is only logged, and a null updateInfo does nothing.
                if (updateInfo != null) {
                    String url = "market://details?id=" + AppVersion.getPackageName();
                    if (StringUtils.isNotEmpty(updateInfo.url)) {
                        url = updateInfo.url;
                    }
                    try {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException ex) {
                        Logger.info("UpdateCenter2", "no activity to open update url");
                    }
                }
            }
        });
    }

    /**
     * Returns true when any installed activity resolves the market link for this package; a null
     * context or package manager gives false.
     */
    public static boolean hasMarketApp(Context context){
        if (null != context){
            PackageManager pm = context.getPackageManager();
            if (null != pm){
                Uri uri = Uri.parse("market://details?id=" + AppVersion.getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
                if (list != null && list.size() > 0){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Both checks must hold: the Play Store is installed, and its package is among the link's
     * handlers. Another market app alone gives false.
     */
    public static boolean hasPlayStore(Context context){
        if (null != context && AndroidUtil.isGooglePlayInstalled(context)){
            PackageManager pm = context.getPackageManager();
            if (null != pm){
                Uri uri = Uri.parse("market://details?id=" + AppVersion.getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
                if (null != list){
                    for (ResolveInfo resolveInfo : list){
                        if (resolveInfo != null && resolveInfo.activityInfo != null && resolveInfo.activityInfo.packageName != null){
                            if (StringUtils.equals("com.android.vending", resolveInfo.activityInfo.packageName)){
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * A non-empty updateInfo.url replaces the default link. startActivity throws
     * ActivityNotFoundException when nothing handles the link, and that exception reaches the
     * caller.
     */
    public static void openMarketPage(Context context, UpdateInfo2 updateInfo) {
        String url = "market://details?id=" + AppVersion.getPackageName();
        if(updateInfo != null && StringUtils.isNotEmpty(updateInfo.url)){
            url = updateInfo.url;
        }
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

}
