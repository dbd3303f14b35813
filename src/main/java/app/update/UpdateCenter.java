/*
 * Asks the server whether a newer app version exists and shows an update dialog that sends the
 * user to the Play Store, another market app or a direct download link. checkUpdateWithCallback
 * sends the request through checkUpdate and passes a successful result to handleUpdateResult. That
 * method applies the reminder throttle unless forced, copies title and detail from the content
 * JSON, and picks a dialog path. showUpdateDialog builds the dialog and wires its positive button
 * to BetaUpdateListener or UpdateListener, which both save the chosen method and track the choice.
 * The "update_info" preferences hold both that method and the last reminder time, which
 * shouldRemind compares against the server's remind period.
 */
package app.update;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.ut.abtest.Variation;
import com.bralelix.common.io.net.akita.exception.AkException;
import com.bralelix.module.update.service.netsence.NSCheckForUpdate2;
import com.bralelix.module.update.service.pojo.UpdateInfo2;
import com.bralelix.module.update.service.pojo.UpdateInfoResult;
import com.bralelix.service.task.task.BusinessResult;
import com.bralelix.turtle.Tshell;

import app.abtest.AbActivator;
import app.base.AppGlobals;
import app.env.AppInfoProvider;
import app.env.LocaleProvider;
import app.env.ProviderRegistry;
import app.env.VersionProvider;
import app.info.AppVersion;
import app.task2.BusinessCallback;
import app.task2.manager.TaskManager;
import app.track.util.TrackUtil;
import app.update.track.UpdateTrack;
import app.util.Logger;
import app.util.StringUtils;
import app.wua.ocean.OceanRequestBuilder;

import java.util.HashMap;
import java.util.Map;

public class UpdateCenter {

    /**
     * Returns null when there is no application context, so every caller checks the result before
     * use.
     */
    public static SharedPreferences getUpdatePreferences(){
        Context context = AppGlobals.getAppContext();
        if (context != null){
            return context.getSharedPreferences("update_info", Context.MODE_PRIVATE);
        }
        return null;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the launcher start from a non-Activity context; the
     * forced-update paths call this before closing all activities.
     */
    public void goToHome(Context context){
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The request carries the channel, a fixed app name, the version code as a string and the app
     * language. The result reaches the callback later through the task manager and is not returned
     * here.
     */
    public void checkUpdate(Context context, BusinessCallback callback, TaskManager taskManager, boolean forceCheck) {
        //request for checking update info
        String channel = ProviderRegistry.getProvider(AppInfoProvider.class).getChannel();
        String appName = "buyerAndroidClient";
        final String version = String.valueOf(ProviderRegistry.getProvider(VersionProvider.class).getVersionCode());
        String language = ProviderRegistry.getProvider(LocaleProvider.class).getAppLanguage();
        NSCheckForUpdate2 netSence = new NSCheckForUpdate2(channel, appName, version, language);
        OceanRequestBuilder builder = OceanRequestBuilder.create(2002);
        builder.withNetScene(netSence);
        builder.withTaskManager(taskManager);
        builder.withListenerFlag(callback, true);
        builder.build().startTask();
    }

    /**
     * The positive button for beta versions. It opens the Play Store page when the store is
     * present and the download link otherwise. It never uses in-app update or another market app.
     * params is the same map the dialog's other button writes to, and it is tracked once per
     * click.
     */
    public static class BetaUpdateListener implements DialogInterface.OnClickListener {
        public Context context;
        public UpdateInfo2 info;
        public Map<String, String> params;

        public BetaUpdateListener(Context context, UpdateInfo2 info, Map<String, String> params) {
            this.context = context;
            this.info = info;
            this.params = params;
        }

        public void goToHome(Context context){
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

        /**
         * Saves the method together with the running version code, so the stored method is tied to
         * the version that chose it; an empty method saves nothing.
         */
        public void saveUpdateMethod(String method) {
            if(StringUtils.isNotEmpty(method)) {
                SharedPreferences preferences = getUpdatePreferences();
                if (preferences != null) {
                    preferences.edit().putString("update_method", method).putInt("v_c", AppVersion.getVersionCode()).apply();
                }
            }
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // This is set before the branches. When there is neither a Play Store nor a download
            // URL, the event is still tracked, but with no updateMethod.
            params.put("doUpdate", String.valueOf(true));
            if(UpdateMarketHelper.hasPlayStore(context)) {
                saveUpdateMethod("PlayStore");
                params.put("updateMethod", "PlayStore");
                UpdateMarketHelper.openMarketPage(context, info);
                // For a forced update, all activities are closed after the store page opens.
                if (info.isForce()) {
                    Tshell.getInstance().finishAllActivity();
                }
            }else if(StringUtils.isNotEmpty(info.downloadUrl)){
                saveUpdateMethod("DownloadIntent");
                params.put("updateMethod", "DownloadIntent");
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(info.downloadUrl);
                    intent.setData(content_url);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    // If starting the view intent throws, the catch below skips both the toast and
                    // the forced exit.
                    Toast.makeText(context, UpdateResIds.downloadStartedText, Toast.LENGTH_SHORT).show();
                    if (info.isForce()) {
                        goToHome(context);
                        Tshell.getInstance().finishAllActivity();
                    }
                } catch(Exception e) {
                    Logger.warning("UpdateCenter", "on Request Download", e);
                }
            }
            UpdateTrack.trackEvent("UpdateDialogAction", params);
        }
    }

    /**
     * The positive button for regular versions. It tries the Play Store first (in-app update needs
     * an Activity), then any app that opens market links, and last the download URL. Each route
     * saves its method and adds it to params before the click is tracked.
     */
    public static class UpdateListener implements DialogInterface.OnClickListener {
        public Context context;
        public UpdateInfo2 info;
        public Map<String, String> params;

        public UpdateListener(Context context, UpdateInfo2 info, Map<String, String> params) {
            this.context = context;
            this.info = info;
            this.params = params;
        }

        public void goToHome(Context context){
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

        public void saveUpdateMethod(String method) {
            if(StringUtils.isNotEmpty(method)) {
                SharedPreferences preferences = getUpdatePreferences();
                if (preferences != null) {
                    preferences.edit().putString("update_method", method).putInt("v_c", AppVersion.getVersionCode()).apply();
                }
            }
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            params.put("doUpdate", String.valueOf(true));
            // The cast in startInAppUpdate needs an Activity, so a non-Activity context with the
            // Play Store present falls through to the market-app branch.
            if(UpdateMarketHelper.hasPlayStore(context) && context instanceof Activity) {
                try {
                    //is Able to route to google play store.
                    boolean inAppFlag = false;
                    // In-app update is used only when this experiment variation exists and returns
                    // exactly "true". A missing variation or any other value leads to the store
                    // page.
                    Variation variation = AbActivator.getInstance().getExperiment("settings", "play_inapp_upgrade")
                            .getVariation("inapp_update");
                    if(variation != null){
                        String value = variation.getValueAsString("false");
                        if(StringUtils.equals(value, "true")){
                            inAppFlag = true;
                        }
                    }
                    // A forced update never takes the in-app path; it opens the store page and
                    // closes all activities.
                    if(!info.isForce() && inAppFlag){
                        saveUpdateMethod("PlayInApp");
                        params.put("updateMethod", "PlayInApp");
                        UpdateMarketHelper.startInAppUpdate((Activity)context, info);
                    }else{
                        saveUpdateMethod("PlayStore");
                        params.put("updateMethod", "PlayStore");
                        UpdateMarketHelper.openMarketPage(context, info);
                        if (info.isForce()) {
                            Tshell.getInstance().finishAllActivity();
                        }
                    }
                } catch (Exception e) {
                    Logger.warning("UpdateCenter", "On Route to Play Store", e);
                }
            }else if(UpdateMarketHelper.hasMarketApp(context)){
                //can route to market
                try {
                    // Reached when the Play Store branch did not apply but some installed app
                    // handles the market link.
                    saveUpdateMethod("AppStore");
                    params.put("updateMethod", "AppStore");
                    UpdateMarketHelper.openMarketPage(context, info);
                    if (info.isForce()) {
                        Tshell.getInstance().finishAllActivity();
                    }
                } catch (Exception e) {
                    Logger.warning("UpdateCenter", "on route to play store", e);
                }
            }else {
                // showUpdateDialog builds a dialog only when downloadUrl is set or a market app
                // exists, so this branch normally has a non-empty URL. The method is saved before
                // the try, so it is recorded even if the launch fails.
                saveUpdateMethod("DownloadIntent");
                try {
                    params.put("updateMethod", "DownloadIntent");
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(info.downloadUrl);
                    intent.setData(content_url);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    Toast.makeText(context, UpdateResIds.downloadStartedText, Toast.LENGTH_SHORT).show();
                    if (info.isForce()) {
                        goToHome(context);
                        Tshell.getInstance().finishAllActivity();
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
            UpdateTrack.trackEvent("UpdateDialogAction", params);
        }
    }

    /**
     * forceCheck goes on to handleUpdateResult to skip the reminder throttle; a failed request is
     * only logged.
     */
    public void checkUpdateWithCallback(final Context context, TaskManager taskManager, final boolean forceCheck) {
        checkUpdate(context, new BusinessCallback(){
            @Override
            public void onBusinessResult(BusinessResult result) {
                if (result.isSuccessful()) {
                    // On success the data is cast to UpdateInfoResult; a null result shows
                    // nothing.
                    UpdateInfoResult updateInfoResult = (UpdateInfoResult) result.getData();
                    if (null != updateInfoResult) {
                        handleUpdateResult(context, updateInfoResult, forceCheck);
                    }
                } else {
                    AkException akException = (AkException) result.getData();

                    if (null != akException) {
                        Logger.debug("UpdateCenter", "akException");
                    }
                }
            }
        }, taskManager, forceCheck);
    }

    /**
     * Returns milliseconds since the last dialog. If no dialog was ever shown, the stored 0 makes
     * this the current epoch time, which exceeds any realistic period.
     */
    public long getTimeSinceLastRemind(){
        long lastRemindTime = 0;
        SharedPreferences preferences = getUpdatePreferences();
        if(preferences != null){
            lastRemindTime = preferences.getLong("last_update_remind_time", 0);
        }
        return System.currentTimeMillis() - lastRemindTime;
    }

    /**
     * A dialog needs content that has both "title" and "detail". If either is missing, nothing is
     * shown and the reminder time stays as it was.
     */
    public void handleUpdateResult(final Context context, final UpdateInfoResult result, final boolean force) {
        if(result != null) {
            final UpdateInfo2 updateInfo = result.newVersionInfo;
            if (updateInfo != null && updateInfo.content != null) {
                if (!force) {
                    if(!shouldRemind(updateInfo)){
                        return;
                    }
                }
                final JSONObject json = updateInfo.content;
                if (json != null && json.containsKey("title")){
                    updateInfo.title = json.getString("title");
                    if (json.containsKey("detail")) {
                        updateInfo.details = json.getString("detail");
                        if (null != updateInfo) {
                            // Beta versions go through promptUpdate, which adds its own check on
                            // the available routes; other versions go straight to the dialog.
                            if (updateInfo.isBeta()) {
                                promptUpdate(context, updateInfo);
                            } else {
                                showStandardUpdate(context, updateInfo);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Both branches show the same dialog. A beta dialog appears only when one of
     * BetaUpdateListener's two routes, Play Store or download URL, is available.
     */
    public final void promptUpdate(final Context context, final UpdateInfo2 updateInfo) {
        if (UpdateMarketHelper.hasPlayStore(context)) {
            showUpdateDialog(context, updateInfo);
        } else if (updateInfo != null && StringUtils.isNotEmpty(updateInfo.downloadUrl)) {
            showUpdateDialog(context, updateInfo);
        }
    }

    public final void showStandardUpdate(final Context context, final UpdateInfo2 updateInfo) {
        showUpdateDialog(context, updateInfo);
    }

    /**
     * remindPeriod is in seconds and is converted to milliseconds. With 86400, more than
     * 86,400,000 ms must have passed, and an exactly equal gap still returns false.
     */
    public final boolean shouldRemind(UpdateInfo2 info) {
        long lastRemind = getTimeSinceLastRemind();

        boolean should = false;
        if (info == null) {
            should = false;
        } else if(lastRemind > info.remindPeriod * 1000L){
            should = true;
        }

        return should;
    }

    /**
     * Returns without a dialog for a null context or info, or when there is neither a download URL
     * nor a market app.
     */
    public final void showUpdateDialog(final Context context, UpdateInfo2 updateInfo) {
        if(context == null) return;
        if(updateInfo == null) return;
        if (StringUtils.isEmpty(updateInfo.downloadUrl) && !UpdateMarketHelper.hasMarketApp(context)) {
            return;
        }

        // A copy of the common params gives each dialog its own map; both buttons of this dialog
        // write into that same map.
        final Map<String, String> params = new HashMap<String, String>(UpdateTrack.getCommonParams());
        params.put("updateType", String.valueOf(updateInfo.type));
        params.put("updateMode", String.valueOf(updateInfo.mode));

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(updateInfo.title);
        builder.setMessage(updateInfo.details);

        // In mode 1 the negative button exits: it goes home and closes every activity. In any
        // other mode it only dismisses the dialog.
        if (1 == updateInfo.mode) { //force update
            builder.setNegativeButton(UpdateResIds.exitButtonText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface paramDialogInterface, int i) {
                    params.put("doUpdate", String.valueOf(false));
                    TrackUtil.trackEvent("UpdateDialogAction", params);
                    paramDialogInterface.dismiss();
                    goToHome(context);
                    Tshell.getInstance().finishAllActivity();
                }
            });
        } else { //non-force mode
            builder.setNegativeButton(UpdateResIds.laterButtonText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface paramDialogInterface, int i) {
                    params.put("doUpdate", String.valueOf(false));
                    TrackUtil.trackEvent("UpdateDialogAction", params);
                    paramDialogInterface.dismiss();
                }
            });
        }

        if(updateInfo.isBeta()){
            builder.setPositiveButton(UpdateResIds.updateButtonText, new BetaUpdateListener(context, updateInfo, params));
        }else{
            builder.setPositiveButton(UpdateResIds.updateButtonText, new UpdateListener(context, updateInfo, params));
        }

        // Back and outside taps cannot close the dialog, so the user has to press one of the two
        // buttons.
        builder.setCancelable(false);
        // The dialog is shown only for an Activity that is not finishing. With any other context
        // nothing appears and the reminder time is not stored, so the next check can remind again.
        // The time is saved right after showing.
        if(context instanceof Activity) {
            if (!((Activity) context).isFinishing()) {
                builder.show();
                SharedPreferences preferences = getUpdatePreferences();
                if (preferences != null) {
                    preferences.edit().putLong("last_update_remind_time", System.currentTimeMillis()).apply();
                }
            }
        }
    }

}
