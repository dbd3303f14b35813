/*
 * Records deep-link launches of trackable activities and attaches their tracking properties to the
 * page. register() hooks activity lifecycle and app foreground callbacks. On creation, an activity
 * opened with a data URL gets an open type, and the launch time is stored under that URL in
 * launchTimes. On resume, the stored time is removed and the elapsed milliseconds are reported. On
 * destroy, any leftover entry is dropped. The enabled flag is set by register() and cleared on
 * foreground; it picks the launch_type value.
 */
package app.deeplink.tracking;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.bralelix.service.app.BaseApplication;
import com.welteria.module.navigation.NativeDispatcherActivity;

import app.base.AppGlobals;
import app.track.util.PageTrackable;
import app.track.util.TrackUtil;
import app.util.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * DeepLink埋点
 */
public class DeepLinkTracker {
    /**
     * Log tag passed to every Logger call in this class, directly or through getTag().
     */
    public static final String tag = "h.j.b.i.a.a";
    /**
     * True from register() until a foreground callback clears it; onActivityCreated reads it to
     * choose launch_type.
     */
    public static boolean enabled;
    /**
     * Last non-empty fx_shortlink_uid seen in a deep-link URL; it is overwritten only when a new
     * one appears and is never cleared here.
     */
    public static String fxShortlinkUid;

    /**
     * Launch timestamps in epoch milliseconds keyed by the full data URL; a second launch with the
     * same URL overwrites the first entry.
     */
    public static Map<String, Long> launchTimes = new HashMap<>();

    public static String getTag() {
        return tag;
    }

    public static Map getLaunchTimes() {
        return launchTimes;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * Returns the value just stored, not the previous one.
     */
    public static boolean setEnabled(boolean newValue) {
        enabled = newValue;
        return enabled;
    }

    /**
     * Both callbacks are registered on every call, so calling this more than once reports each
     * launch more than once.
     */
    public static void register() {
        enabled = true;     // 默认每次冷启动唤醒
        ((BaseApplication)AppGlobals.getAppContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
                try {
                    // Skips the dispatcher activity and any activity that is not PageTrackable,
                    // which the cast before updatePageProperties2 requires.
                    if (activity instanceof NativeDispatcherActivity || !(activity instanceof PageTrackable)) {
                        Logger.info(getTag(), "非唤端");
                        return;
                    }

                    Intent intent = activity.getIntent();

                    if (intent == null) {
                        return;
                    }

                    String url = intent.getDataString();
                    if (TextUtils.isEmpty(url)) {
                        Logger.info(getTag(), "url is null,非唤端");
                        return;
                    }

                    Uri uri = Uri.parse(url);
                    String openType = null;
                    // Example: a link without fromInnerNav gets "universallink"; one with
                    // fromInnerNav=1 but no open_type gets an empty type and returns below.
                    if (TextUtils.isEmpty(uri.getQueryParameter("fromInnerNav"))) {
                        //在App之外点击链接触发
                        openType = "universallink";
                    } else {
                        //在App内跨端触发
                        openType = uri.getQueryParameter("open_type");
                    }

                    if (TextUtils.isEmpty(openType)) {
                        Logger.info(getTag(), "openType is null,非唤端");
                        return;
                    }

                    // The time is stored only after the URL has passed every check, so
                    // onActivityResumed reports expend_time only for URLs that were tracked here.
                    launchTimes.put(url, System.currentTimeMillis());
                    Map<String, String> params = new HashMap<>();
                    if (!TextUtils.isEmpty(uri.getQueryParameter("pagerefer"))) {
                        params.put("pagerefer", uri.getQueryParameter("pagerefer"));
                    }
                    if (!TextUtils.isEmpty(uri.getQueryParameter("appsource"))) {
                        params.put("appsource", uri.getQueryParameter("appsource"));
                    }
                    if (!TextUtils.isEmpty(uri.getQueryParameter("product_id"))) {
                        params.put("product_id", uri.getQueryParameter("product_id"));
                    }
                    // "0" while enabled is still true, "1" once a foreground callback has cleared
                    // it.
                    params.put("launch_type", isEnabled() ? "0" : "1");

                    // An explicit open_type query value wins even for outside links, so
                    // "universallink" is used only when the URL has no open_type.
                    if (!TextUtils.isEmpty(uri.getQueryParameter("open_type"))) {
                        params.put("open_type", uri.getQueryParameter("open_type"));
                    } else {
                        params.put("open_type", openType);
                    }
                    params.put("open_url", url);
                    if (!TextUtils.isEmpty(uri.getQueryParameter("fx_shortlink_uid"))) {
                        fxShortlinkUid = uri.getQueryParameter("fx_shortlink_uid");
                    }

                    Logger.info(getTag(), JSON.toJSONString(params));
                    TrackUtil.updatePageProperties2((PageTrackable) activity, true, params);

                } catch (Exception e) {
                    Logger.error(getTag(), e);
                }
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) { }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                try {
                    if (activity instanceof NativeDispatcherActivity || !(activity instanceof PageTrackable)) {
                        return;
                    }

                    Intent intent = activity.getIntent();

                    if (intent == null) {
                        return;
                    }

                    String url = intent.getDataString();
                    if (TextUtils.isEmpty(url)) {
                        return;
                    }

                    // Removing the entry reports expend_time only on the first resume; later
                    // resumes find null and return. Example: created at 1000, resumed at 1350
                    // gives "350".
                    Long launchTime = (Long)getLaunchTimes().remove(url);
                    if (launchTime == null) {
                        return;
                    }

                    Map<String, String> params = new HashMap<>();
                    params.put("expend_time", String.valueOf(System.currentTimeMillis() - launchTime));
                    Logger.info(getTag(), JSON.toJSONString(params));
                    TrackUtil.updatePageProperties2((PageTrackable) activity, true, params);
                } catch (Exception e) {
                    Logger.error(getTag(), e);
                }
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) { }

            @Override
            public void onActivityStopped(@NonNull Activity activity) { }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) { }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                try {
                    if (activity instanceof NativeDispatcherActivity || !(activity instanceof PageTrackable)) {
                        return;
                    }

                    Intent intent = activity.getIntent();

                    if (intent == null) {
                        return;
                    }

                    String url = intent.getDataString();
                    if (TextUtils.isEmpty(url)) {
                        return;
                    }

                    // Drops the entry of an activity destroyed before its first resume, so it
                    // cannot leak or be reported by a later activity with the same URL.
                    getLaunchTimes().remove(url);
                } catch (Exception e) {
                    Logger.error(getTag(), e);
                }
            }
        });

        ((BaseApplication)AppGlobals.getAppContext()).addAppCallback(new BaseApplication.AppCallback() {
            @Override
            public void onAppForeground(Application application) {
                // Runs on every foreground event, so later launches report launch_type "1" until
                // register() is called again.
                setEnabled(false);
            }

            @Override
            public void onAppBackground(Application application) { }
        });

        Logger.info(tag, "init");
    }
}
