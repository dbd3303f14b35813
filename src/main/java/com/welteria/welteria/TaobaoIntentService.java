/*
 * Receives push payloads in a background service, turns them into system notifications and reports
 * delivery and notification settings to tracking. onMessage parses the JSON body into a
 * PushMessageExt, fills a PushConfig and builds a PendingIntent around an activity intent from
 * ReadReceiptIntentFactory that carries the message URL. Messages without a URL are reported and
 * not shown. showNotification builds the notification, and on Android O and later it creates a
 * channel whose importance comes from the message's priority extension. onCreate reports the
 * current notification settings, and onRegistered broadcasts a registration event to the app's own
 * package.
 */
package com.welteria.welteria;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.brinerix.module.push.model.PushMessage;
import com.brinerix.module.push.model.PushMessageExt;

import h.c.a.f.json.JsonUtil;
import app.track.util.TrackUtil;

import app.util.Logger;
import app.util.StringUtils;

import app.push.res.PushIconRes;
import app.push.res.PushStringRes;
import app.push.res.PushLogger;
import app.push.status.PushReporter;

import app.push.notify.AndroidVersionUtil;
import app.push.notify.BigPictureNotification;
import app.push.notify.LargeIconNotification;
import app.push.notify.MessageTypeUtil;
import app.push.notify.PushConfig;
import app.push.notify.PushManager;
import app.push.notify.ReadReceiptIntentFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.android.agoo.control.BaseIntentService;

/**
 * Receives Agoo push messages and shows them as notifications.
 */
public class TaobaoIntentService extends BaseIntentService {

    /**
     * Seeded with the current time. Each draw below 1,000,000 becomes a message's uniqueCode, so
     * two pushes share a code only if they draw the same number.
     */
    public Random random = new Random(System.currentTimeMillis());

    

    public static int getNotificationIcon() {
        // Returns the small icon resource on Lollipop and above, and the large icon resource on
        // older versions.
        boolean useWhiteIcon = (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? PushIconRes.smallIconRes : PushIconRes.largeIconRes;
    }

    public final void showNotification(Context context,PushMessageExt pushMessage,PushConfig pushConfig,PendingIntent pendingIntent,int uniqueCode){

            try {
                Logger.info("TaobaoIntentService", pushMessage.getMsgType());
                
                // The builder uses PushManager's stored context rather than the context argument;
                // onMessage calls PushManager.getInstance(context) before it reaches this method.
                NotificationCompat.Builder builder = new NotificationCompat.Builder(PushManager.instance.context);

                builder.setSmallIcon(PushIconRes.smallIconRes);
                builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), PushIconRes.largeIconRes));
                builder.setContentTitle(pushMessage.getSubject());
                builder.setContentText(pushMessage.getDetail());
                builder.setContentIntent(pendingIntent);
                builder.setPriority(NotificationCompat.PRIORITY_MAX);
                builder.setAutoCancel(true);
                // Notification channels exist only from Android O on. Every message uses the same
                // channel id, and the importance passed comes from getChannelImportance.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    CharSequence name = getString(PushStringRes.contentRes);
                    String description = getString(PushStringRes.titleRes);
                    int importance = getChannelImportance(pushMessage);
                    NotificationChannel channel = new NotificationChannel("welteria.channel.id", name, importance);
                    channel.setDescription(description);
                    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.createNotificationChannel(channel);
                    builder.setChannelId("welteria.channel.id");
                } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    pushConfig.setTitleAndContent(pushMessage.getSubject(), pushMessage.getDetail());
                }
                // A non-empty img selects the big-picture layout, otherwise the large-icon layout
                // is used; both receive the uniqueCode that onMessage also used as the
                // PendingIntent request code.
                if(!TextUtils.isEmpty(pushMessage.getImg())){
                    BigPictureNotification bigPictureNotification = new BigPictureNotification(builder, uniqueCode, pushMessage.getIcon(), pushMessage.getImg(), pushMessage.detail, null);
                    bigPictureNotification.build();
                }else{
                    LargeIconNotification largeIconNotification = new LargeIconNotification(builder, uniqueCode, pushMessage.getIcon(), null);
                    largeIconNotification.build();
                }
            }catch (Exception  e){
                Logger.error("TaobaoIntentService", e);
            }
    }

    /*
     * Tracks "PushSetting" with the notification settings:
     * isPushOpen, and per channel notificationChannel / channelImportance,
     * or pushImportance when channels are not available.
     */
    public final void reportPushSettings(){
        HashMap<String, String> baseArgs = new HashMap<>();
            if(AndroidVersionUtil.isAndroidO()){
                NotificationManager notificationManager = getSystemService(NotificationManager.class);
                if(notificationManager !=null){
                    baseArgs.put("isPushOpen", String.valueOf(notificationManager.areNotificationsEnabled()));
                    List<NotificationChannel> notificationChannelList = notificationManager.getNotificationChannels();
                    // On O and later, an empty channel list means no PushSetting event is tracked
                    // at all, not even isPushOpen.
                    if(notificationChannelList!=null&&notificationChannelList.size()>0){
                        for (NotificationChannel notificationChannel : notificationChannelList) {
                            HashMap<String, String> args = new HashMap<>();
                            // Each per-channel event copies baseArgs, so isPushOpen appears in
                            // every event while the channel fields stay separate.
                            args.putAll(baseArgs);
                            args.put("notificationChannel",notificationChannel.getId());
                            args.put("channelImportance",String.valueOf(notificationChannel.getImportance()));
                            TrackUtil.trackEvent("PushSetting",args);
                        }
                    }
                }
            }else{
                // Below O there are no channels, so a single event carries the app-wide importance
                // instead.
                NotificationManagerCompat pushStatus = NotificationManagerCompat.from(this);
               baseArgs.put("isPushOpen",String.valueOf(pushStatus.areNotificationsEnabled()));
                baseArgs.put("pushImportance",String.valueOf(pushStatus.getImportance()));
                TrackUtil.trackEvent("PushSetting",baseArgs);
            }
    }

    /**
     * 返回推送消息的优先级。
     *
     *
     * @return 优先级设置，默认为 IMPORTANCE_HIGH。
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public final int getChannelImportance(PushMessage pushMessage) {

        // Only the values HIGH, NORMAL and LOW are mapped. A missing exts map, a missing key, any
        // other value or a thrown exception gives IMPORTANCE_HIGH; for example, exts with priority
        // NORMAL gives IMPORTANCE_DEFAULT.
        try {
            if (pushMessage instanceof PushMessageExt) {
                Map<String, String> exts = ((PushMessageExt) pushMessage).exts;
                if (exts != null) {
                    String priority = exts.get("priority");
                    if(StringUtils.isEqual(priority, "HIGH") ){
                       return NotificationManager.IMPORTANCE_HIGH;
                    }
                    if(StringUtils.isEqual(priority, "NORMAL") ){
                        return NotificationManager.IMPORTANCE_DEFAULT;
                    }

                    if(StringUtils.isEqual(priority, "LOW") ){
                        return NotificationManager.IMPORTANCE_LOW;
                    }
                }
            }

        } catch (Exception e) {
        }
        return NotificationManager.IMPORTANCE_HIGH;
    }



    @Override
    public void onCreate() {
        try {
            // Catching Throwable means a failure in setup or in settings tracking is only logged
            // and does not stop service creation.
            super.onCreate();
            reportPushSettings();
        }catch (Throwable e){
            Logger.info("TaobaoIntentService","onTrack: ",e);
        }

    }

    @Override
    public void onError(Context context, String s) {
    }

    @Override
    public void onMessage(Context context, Intent intent) {
        String stringExtra = intent.getStringExtra("body");
        PushLogger.logIfDebug("alkPush", "onMessage: " + stringExtra);
        // An empty body or a context without resources or a package manager is reported as
        // pushMsgEmpty, and the method returns before any parsing.
        if(TextUtils.isEmpty(stringExtra)||context == null||context.getResources() == null||context.getPackageManager() == null){
            PushReporter.reportPushFlowError("pushMsgEmpty",stringExtra,"ACCSChannel");
            return;
        }
        try {
            if(!TextUtils.isEmpty(stringExtra)){
            PushMessageExt pushMessage = JsonUtil.parseObject(stringExtra, PushMessageExt.class);
                if(pushMessage ==null){
                    PushReporter.reportPushFlowError("parsePushExtNull",stringExtra,"ACCSChannel");
                    return;
                }
                // The id comes from the intent's id extra and overwrites whatever the JSON body
                // supplied.
                pushMessage.messageId =intent.getStringExtra("id");
                // Receipt is reported before the URL check, so a message later dropped for having
                // no URL still counts as received.
                PushReporter.reportPushReceived(pushMessage,MessageTypeUtil.getMessageType(stringExtra));
                // The same code goes to the read-receipt intent, the PendingIntent request code
                // and the notification builders.
                int uniqueCode = random.nextInt(1000000);
                PushConfig pushConfig = PushManager.getInstance(context).createConfig();
                pushConfig.setSmallIcon(getNotificationIcon());
                pushConfig.setAutoCancel(true);
                pushConfig.setPriority(Integer.MAX_VALUE);
                pushConfig.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), PushIconRes.largeIconRes));
                pushConfig.setTitle(pushMessage.getSubject());
                pushConfig.setContent(pushMessage.getDetail());
                pushConfig.setColor(Color.WHITE);

            if(!TextUtils.isEmpty( pushMessage.getUrl())){
                    Intent actionIntent = ReadReceiptIntentFactory.buildReadReceiptIntent(context,
                            intent, uniqueCode);
                    // NEW_TASK lets the activity start from this non-activity context, and
                    // CLEAR_TOP is combined with it.
                    actionIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    actionIntent.putExtra("url", pushMessage.getUrl());
                    actionIntent.putExtra("title", pushMessage.getSubject());
                    actionIntent.putExtra("from", "push");
                    actionIntent.putExtra("type",PushMessage.MSG_TYPE_WEB);
                    actionIntent.putExtra("seid",pushMessage.getSeid());
                    actionIntent.putExtra("task_uuid",pushMessage.getTask_uuid());
                    // FLAG_UPDATE_CURRENT with a per-message request code keeps each
                    // notification's extras apart; if a code repeats, the newer extras replace the
                    // older ones.
                    PendingIntent pendingIntent = PendingIntent.getActivity(context, uniqueCode, actionIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                   showNotification(context, pushMessage, pushConfig, pendingIntent,uniqueCode);
                }else{
                    PushReporter.reportPushFlowError("urlEmpty",stringExtra,"ACCSChannel");
                }
            }
        } catch (Exception e) {
            Logger.error("TaobaoIntentService", e);
        }
    }

    @Override
    public void onRegistered(Context context, String s) {
        // setPackage limits delivery to this app's own package.
        Intent broadCastIntent = new Intent("com.welteria.welteria.action");
        broadCastIntent.putExtra("command", "registered");
        broadCastIntent.setPackage(context.getPackageName());
        context.sendBroadcast(broadCastIntent);
    }

}
