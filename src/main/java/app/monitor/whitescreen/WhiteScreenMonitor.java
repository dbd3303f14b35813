/*
 * Runs a script in a page's web view that judges whether the page body is blank and gathers its
 * navigation timing, then reports everything as one tracking event. evaluateWhiteScreen fills
 * device, URL and user-agent params first, and the script's callback adds the parsed result, stay
 * time and script duration before sending. The debug flag is read from app config once, when the
 * class is initialized.
 */
package app.monitor.whitescreen;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bralelix.service.config.IAppConfig;

import app.base.AppGlobals;
import app.config2.ConfigManager;
import app.device.DeviceIdProvider;
import app.track.util.TrackUtil;
import app.router.NavRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 通过执行JS, 获取webview的performance.timing, 进行白屏检测和性能监控
 */
public class WhiteScreenMonitor {

    /**
     * Set by a static initializer, so a config change after class load is not seen.
     */
    public static boolean debug = isDebugEnabled();


    /**
     * A null request returns without tracking anything; a pageStartTimestamp of 0 or less reports
     * a stay time of 0, and currentPageBizType is added only when non-empty.
     */
    public static void evaluateWhiteScreen(final NavRequest req, final long pageStartTimestamp, String currentPageBizType) {
        if (req == null) return;
        // Captured by the callback, which runs after this method has returned, so the map is
        // filled in two stages.
        final HashMap<String, String> eventParams = new HashMap<>();
        putCommonParams(eventParams, req);
        // Taken before the script is submitted, so evaluateJSTime covers the script run plus
        // callback delay, e.g. start 1000 and callback at 1250 gives "250".
        final long startExecutorJSTime = System.currentTimeMillis();

        req.evaluateJavascript(detectJs, value -> {
                try {
                    // Any exception while parsing or copying stops the copy, but keys already
                    // copied stay and the event is still sent with the common params and timings.
                    JSONObject jsonObject = JSON.parseObject(value);
                    for (Map.Entry<String, Object> entry : jsonObject.entrySet()) {
                        if (entry == null || entry.getKey() == null) continue;
                        eventParams.put(entry.getKey(), entry.getValue().toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Put after the script keys, so these fixed keys win over any script key of the
                // same name; e.g. start 5000 and now 8000 gives "3000".
                eventParams.put("pageStayTime", String.valueOf(pageStartTimestamp > 0 ? System.currentTimeMillis() - pageStartTimestamp : 0));
                eventParams.put("evaluateJSTime", String.valueOf(System.currentTimeMillis() - startExecutorJSTime));
                if (!TextUtils.isEmpty(currentPageBizType)) {
                    eventParams.put("h5bizType", currentPageBizType);
                }
                if (debug) {
                    String message = "eventParams: " + eventParams;
                }
                TrackUtil.trackEvent("event_detect_performance_and_white_screen", eventParams);

        });
    }

    /**
     * Drops only the query, keeping scheme, host, path and fragment, e.g. a URL ending in /p?a=1
     * becomes one ending in /p; null, empty or unparsable input comes back unchanged.
     */
    public static String simplifyUrl(String url) {
        if (TextUtils.isEmpty(url)) return url;

        try {
            return Uri.parse(url).buildUpon().clearQuery().build().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return url;
    }

    /**
     * Checks the element matched by 'body': it counts as white when it holds 5 or fewer elements
     * other than script, noscript, link and style, or when its box is under 50 px in height or
     * width. The rect fields are spread first, so DOM fields replace c1 to c5 when both checks
     * fail, and isWhite is the OR of both. Timing values come back as strings, with three periods
     * in ms that stay 0 when a needed mark is 0; a script exception returns c1 'EXCEPTION', the
     * selector and the message. E.g. a body with 3 elements and a 320 by 600 box gives isWhite
     * true, c1 'DOM', c3 3.
     */
    static String detectJs =
            "(function(){"
                    + "function detectWhiteScreen(containerQuerySelector){"
                    + "try{"
                    + "const domResult=detectDom(containerQuerySelector);"
                    + "const rectResult=detectRect(containerQuerySelector);"
                    + "const timing=window.performance.timing;"
                    + "const performanceTiming=!!timing?timing.toJSON():{};"
                    + "for(var key in performanceTiming){performanceTiming[key]=performanceTiming[key].toString()}"
                    + "var htmlDownloadPeriod=0;"
                    + "var domReadyPeriod=0;"
                    + "var pageLoadPeriod=0;"
                    + "if(!!timing){"
                    + "if(timing.responseEnd>0&&timing.fetchStart>0){"
                    + "htmlDownloadPeriod=timing.responseEnd-timing.fetchStart}"//网页下载耗时、Download Time
                    + "if(timing.domContentLoadedEventStart>0&&timing.navigationStart>0){"
                    + "domReadyPeriod=timing.domContentLoadedEventEnd-timing.navigationStart}"//解析耗时、Render Time
                    + "if(timing.loadEventEnd>0&&timing.navigationStart>0){"
                    + "pageLoadPeriod=timing.loadEventEnd-timing.navigationStart}}"//页面完全加载耗时、Page Load Time
                    + "return{"
                    + "...rectResult,"
                    + "...domResult,"
                    + "isWhite:domResult.isWhite||rectResult.isWhite,"
                    + "...performanceTiming,"
                    + "htmlDownloadPeriod,"
                    + "domReadyPeriod,"
                    + "pageLoadPeriod"
                    + "}}"
                    + "catch(e){"
                    + "return{"
                    + "c1:'EXCEPTION',"
                    + "c2:containerQuerySelector,"
                    + "c3:e.toString()"
                    + "}"
                    + "}"
                    + "}"
                    + "function detectDom(containerQuerySelector){"
                    + "const containerNode=document.querySelector(containerQuerySelector);"
                    + "const domArr=containerNode!=null?containerNode.querySelectorAll('*:not(script):not(noscript):not(link):not(style)'):[];"
                    + "if(Array.from(domArr).length<=5){"
                    + "return{"
                    + "isWhite:true,"
                    + "c1:'DOM',"
                    + "c2:containerQuerySelector,"
                    + "c3:Array.from(domArr).length,"
                    + "c4:'',"
                    + "c5:'',"
                    + "}"
                    + "}else{"
                    + "return{"
                    + "isWhite:false,"
                    + "}"
                    + "}"
                    + "}"
                    + "function detectRect(containerQuerySelector){"
                    + "const containerNode=document.querySelector(containerQuerySelector);"
                    + "const rect=containerNode!=null?containerNode.getBoundingClientRect():{height:0,width:0,};"
                    + "if(rect.height<50||rect.width<50){"
                    + "return{"
                    + "isWhite:true,"
                    + "c1:'RECT',"
                    + "c2:containerQuerySelector,"
                    + "c3:`${rect.height}*${rect.width}`,"
                    + "c4:'',"
                    + "c5:'',"
                    + "}"
                    + "}else{"
                    + "return{"
                    + "isWhite:false,"
                    + "}"
                    + "}"
                    + "}"
                    + "return detectWhiteScreen('body')"
                    + "})();";


    /**
     * The request must be non-null; "url" keeps the full address while "simpleUrl" is the
     * query-stripped form from simplifyUrl.
     */
    public static void putCommonParams(HashMap<String, String> eventParams, NavRequest request) {
        eventParams.put("deviceId", DeviceIdProvider.getUtdid(AppGlobals.getAppContext()));
        eventParams.put("simpleUrl", simplifyUrl(request.getUrl()));
        eventParams.put("url", request.getUrl());
        eventParams.put("adid", TrackUtil.adId);
        eventParams.put("ua", request.getUserAgentString());
    }

    /**
     * Returns false when no app config is available.
     */
    public static boolean isDebugEnabled() {
        final IAppConfig appConfig = ConfigManager.getInstance().getAppConfig();
        if (appConfig != null) {
            return appConfig.isDebug();
        }
        return false;
    }
}
