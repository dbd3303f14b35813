/*
 * Routes share requests to a share path chosen by content type, resolves the channels for the
 * current country before opening the share screen, and turns a screenshot into a file handed to a
 * rule task. buildIntentAndShare, share and startShareIntent each begin with a ShareValidator
 * check, and a true result ends the call there. share converts the external params, loads the
 * channels for the current country code, and from the loader's onSuccess hands them to
 * startShareIntent. startShareIntent keeps only installed units, stores the full request in a
 * session registry under a random UUID and puts only that id into the Intent for
 * AEShareV2Activity.
 */
package com.bralelix.module.share.service;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.View;

import com.bralelix.module.share.service.pojo.ShareParamsExternal;
import com.bralelix.module.share.service.pojo.message.ImageContent;
import com.bralelix.module.share.service.pojo.message.LinkContent;
import com.bralelix.module.share.service.pojo.message.MediaContent;
import com.bralelix.module.share.service.pojo.message.ShareMessage;
import com.bralelix.module.share.service.pojo.message.VideoContent;
import com.bralelix.module.share.service.unit.IShareUnit;
import com.bralelix.module.share.ui.AEShareV2Activity;

import app.region.CountryManager;
import app.share.flow.ImageShare;
import app.share.flow.LinkShare;
import app.share.flow.ShareValidator;
import app.share.flow.TextShare;
import app.share.flow.VideoShare;
import app.share.flow2.ShareMessageFactory;
import app.share.flow2.ShareRuleTask;
import app.share.state.ShareRequest;
import app.share.state.ShareSessionRegistry;
import app.share.state.ShareData;
import app.share.util.ShareUtils;
import app.util.AndroidUtil;
import app.base.AppGlobals;
import com.bralelix.service.app.BaseApplication;
import app.util.Logger;
import h.d.j.share.ShareUnitRegistry;
import share.channel.CountryShareChannelManager;
import share.channel.ShareUnitProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ShareServiceHelperInner {

    /**
     * 构建Intent并分享
     */
    public static void buildIntentAndShare(Activity activity, ShareMessage shareMessage, MediaContent content, ShareContext shareContext, IShareCallback iShareCallback) {
        if (ShareValidator.checkParams(activity, shareMessage, iShareCallback)) return;
        // Null content means a plain text share; any MediaContent other than link, image or video
        // falls to the last branch and fails with code "-1".
        if (content == null) {
            TextShare.shareText(activity, shareMessage, shareContext, iShareCallback);
        } else if(content instanceof LinkContent) {
            LinkShare.shareLink(activity, shareMessage, shareContext, iShareCallback);
        } else if(content instanceof ImageContent) {
            ImageShare.shareImage(activity, shareMessage, shareContext, iShareCallback);
        } else if(content instanceof VideoContent) {
            VideoShare.shareVideo(activity, shareMessage, shareContext, iShareCallback);
        } else {
            if (iShareCallback != null) {
                // The callback is optional; failures here use a null first argument and the code
                // "-1", the same shape startShareIntent uses for an empty channel list.
                iShareCallback.onShareFailed(null, shareMessage, "-1", null);
            }
        }
    }

    /**
     * 根据一些上下文的信息分享
     * @param activity 分享的发起者
     * @param externalParams 分享的参数
     * @param callback 最后分享完成的回调接口
     */
    public static void share(final Activity activity, ShareParamsExternal externalParams, final IShareCallback callback, final boolean isBizShare) {
        if (ShareValidator.checkExternalParams(activity, externalParams, callback)) return;
        // The message is built only after the external params pass the check, and the anonymous
        // callback below captures it.
        final ShareMessage shareMessage = ShareMessageFactory.toShareMessage(externalParams, isBizShare);

        CountryShareChannelManager manager = new CountryShareChannelManager();
        // The share screen is opened only from onSuccess, so nothing reaches the caller's callback
        // from this method until the channels for the country code have loaded.
        manager.loadChannelsForCountry(CountryManager.getInstance().getCountryCode(), new CountryShareChannelManager.CountryChannelCallback() {

            @Override
            public void onSuccess(ShareUnitProvider provider) {
                List<IShareUnit> channels = provider.getShareUnits();
                // A new ShareContext is passed on, so a caller of this path cannot supply a
                // requestCode for startActivityForResult.
                ShareContext context = new ShareContext();

                // 同时带有业务类型和推广类型时视为业务分享
                if (!TextUtils.isEmpty(shareMessage.getBizType()) &&
                        !TextUtils.isEmpty(shareMessage.getSpreadType())) {
                    // The flag is only ever raised here, never cleared, so a message the factory
                    // already marked as a biz share stays one even if one of the two types is
                    // empty.
                    shareMessage.isBizShare = true;
                }
                startShareIntent(activity, channels, shareMessage, context, callback);

            }
        });
    }

    /**
     * 分享截屏功能
     * @param activity 分享的发起者
     * @param shareData 分享的内容
     */
    public static void shareScreenShot(Activity activity, ShareData shareData) {
        // Any exception during capture or saving is logged as an error; no upload or share follows.
        try {
            // An activity not laid out yet (the see-through link dispatcher calls Nav from its
            // onCreate) has nothing to capture: the screen below it, which the user sees, is taken.
            Activity shown = activity.getWindow().getDecorView().getWidth() == 0 && BaseApplication.activityBelow(activity) != null
                    ? BaseApplication.activityBelow(activity) : activity;
            // The bitmap takes the size of this decor view; a zero width or height makes
            // Bitmap.createBitmap throw, and the catch below logs it.
            View view = shown.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);
            // The file is saved and the task started only while external storage is mounted;
            // otherwise the method ends without sharing anything.
            if(bitmap != null && AndroidUtil.isExternalStorageMounted()){
                SimpleDateFormat df = new SimpleDateFormat("yyyyMMDDhhmmss");
                Calendar calendar = Calendar.getInstance();
                // The name is the formatted current time plus ".jpg", so two captures that format
                // to the same string share one file, and the later write overwrites it.
                String saleScreenNameTemp = df.format(calendar.getTime()) + ".jpg";

                // The app's external cache directory is created if it is missing before the file
                // is placed in it.
                File temp = AppGlobals.getAppContext().getExternalCacheDir();
                if (!temp.exists()){
                    temp.mkdirs();
                }
                File saleScreenTemp = new File(temp + File.separator + saleScreenNameTemp);
                if (!saleScreenTemp.exists()){
                    saleScreenTemp.createNewFile();
                }

                //保存图片
                FileOutputStream fout= new FileOutputStream(saleScreenTemp);
                // The stream is flushed and closed before the bitmap is recycled, so the JPEG at
                // quality 88 is fully written before the task receives the file.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 88, fout);
                fout.flush();
                fout.close();
                bitmap.recycle();

                Map<String, File> imageUrlMap = new HashMap<>();
                // The map key is generated from the calling activity, while the task below runs
                // against shown, which can be the activity below it.
                imageUrlMap.put(ShareUtils.generateImageFileName(activity), saleScreenTemp);
                ShareRuleTask task = new ShareRuleTask(shown, imageUrlMap, shareData);
                // The task is started in parallel and this method returns without waiting for the
                // upload or share.
                task.fireOnParallel();
            }
        } catch (Exception e) {
            Logger.error("shareFlow", e);
        }
    }

    /**
     * 启动分享
     *
     * @param fromActivity     用于启动分享页面的activity
     */
    public static void startShareIntent(Activity fromActivity, List<IShareUnit> shareChannelList, ShareMessage shareMessage, ShareContext mShareContext, IShareCallback mCallBack) {
        if (ShareValidator.checkParamsWithUnits(fromActivity, shareMessage, shareChannelList, mCallBack)) return;

        // Only channels whose apps are installed remain; if none are left the call fails with "-1"
        // before any session is stored.
        List<IShareUnit> shareUnitList = ShareUnitRegistry.filterInstalledUnits(fromActivity, shareChannelList);

        if (shareUnitList.isEmpty()) {
            Logger.info("shareFlow", "share channel is empty, fail");
            if (mCallBack != null) {
                mCallBack.onShareFailed(null, shareMessage, "-1", null);
            }
            return;
        }

        ShareRequest request = new ShareRequest();
        request.units = shareUnitList;
        request.message = shareMessage;
        request.context = mShareContext;
        request.callback = mCallBack;

        // The random id keys the request in the registry, so only this string, not the request
        // with its callback, travels in the Intent extra.
        String sessionId = UUID.randomUUID().toString();
        ShareSessionRegistry.getInstance().putSession(sessionId, request);

        Intent intent = new Intent(fromActivity, AEShareV2Activity.class);
        intent.putExtra("ae.share.params", sessionId);
        // A result is requested only for a positive requestCode; a null context, zero or a
        // negative code starts the screen without one.
        if (mShareContext != null && mShareContext.requestCode > 0) {
            fromActivity.startActivityForResult(intent, mShareContext.requestCode);
        } else {
            fromActivity.startActivity(intent);
        }
    }
}
