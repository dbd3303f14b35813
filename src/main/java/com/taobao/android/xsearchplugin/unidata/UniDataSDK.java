/*
 * Wires tracking pieces into an SCore: monitors go onto its event bus, and the user-track reporter
 * chain is set up only in debug builds. The installUserTrackReporter overloads all lead to the
 * five-argument form. That form points SFUserTrackReporter at a UserTrackReporterImpl and
 * registers a UT plugin, SimpleUtVerifyPlugin by default, which forwards dispatched UT events to
 * that reporter.
 */
package com.taobao.android.xsearchplugin.unidata;

import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.util.SFUserTrackReporter;
import com.taobao.android.xsearchplugin.unidata.utverify.SimpleUtVerifyPlugin;
import com.taobao.android.xsearchplugin.unidata.utverify.UserTrackReporterImpl;
import com.ut.mini.UTAnalytics;
import com.ut.mini.module.plugin.UTPlugin;

import java.util.Map;

/**
 * 埋点monitor的一个工具类
 * 提供一些快捷的方法，快速让你拥有埋点能力
 * 如果你试图做一些自定义的埋点插件，也可以从这些方法入手
 */
public class UniDataSDK {

    private static final String TAG = "UniDataSDK";

    public static void installSFMonitor(SCore score, SFMonitorAdapter adapter) {
        // There is no registration check here, so each call adds another SFTracking to the event
        // bus.
        score.eventBus().register(new SFTracking(new SFMonitor(score, adapter), adapter));
    }

    public static void installTemplateMonitor(SCore score, SFTemplateMonitor monitor) {
        // Checking first makes repeated installs of the same monitor instance harmless.
        if (!score.eventBus().isRegistered(monitor)) {
            score.eventBus().register(monitor);
        }
    }

    public static void installUserTrackReporter(SCore score, long mtopBuildTime, String mtopApiName) {
        installUserTrackReporter(score, mtopBuildTime, mtopApiName, new SimpleUtVerifyPlugin());
    }

    public static void installUserTrackReporter(SCore score, long mtopBuildTime, String mtopApiName, UTPlugin plugin) {
        installUserTrackReporter(score, mtopBuildTime, mtopApiName, plugin, null);
    }

    public static void installUserTrackReporter(SCore score, long mtopBuildTime, String mtopApiName, UTPlugin plugin, @Nullable Map<String, String> deviceInfo) {
        //线上隐藏功能，不可以打开
        if (!score.constant().isDebug()) {
            // In non-debug builds nothing is installed, not even the plugin.
            return;
        }
        //埋点辅助工具
        UserTrackReporterImpl listener = new UserTrackReporterImpl(score, mtopApiName, mtopBuildTime,deviceInfo);
        SFUserTrackReporter.getInstance().setDelegate(listener);

        //注册ut插件，辅助检查pageName和arg1事件
        if (plugin != null) {
            // A null plugin skips UT registration, so no plugin is installed here to forward UT
            // events.
            UTAnalytics.getInstance().registerPlugin(plugin);
        }
    }
}
