/*
 * Turns an SFUserTrackModel into tracking parameters and sends them either as query parameters on
 * a detail URL or as a UT custom hit. The track methods without a page name look up the current UT
 * page name and pass it to the overloads that take one. Those overloads all funnel into
 * sendUtTrack, which copies the model through modelToArg and sends the hit through the default
 * UTAnalytics tracker. Recommendation and search tracking use the same event ids, 2101 for clicks
 * and 2201 for exposures, and differ only in arg1.
 */
package com.taobao.android.xsearchplugin.unidata;

import android.text.TextUtils;

import com.taobao.android.searchbaseframe.util.SearchUrlUtil;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.UTPageHitHelper;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class SFUserTrackUtil {

    public static final String URL_KEY_SPM = "spm";
    public static final String URL_KEY_SCM = "scm";
    public static final String URL_KEY_PVID = "pvid";
    public static final String URL_KEY_UT_PARAM = "utparam";

    private static final SFUserTrackUtil INST = new SFUserTrackUtil();
    public static SFUserTrackUtil getInstance() {
        return INST;
    }

    /**
     * Only non-empty spm, scm, pvid and utparam values become query parameters. The extra top
     * params are added last, so a key such as spm among them replaces the model's value.
     */
    public String addParamsToDetailUrl(String url, SFUserTrackModel model) {
        Map<String, String> map = new HashMap<>();
        putIfNotEmpty(map, URL_KEY_SPM, model.getSpm());
        putIfNotEmpty(map, URL_KEY_SCM, model.getScm());
        putIfNotEmpty(map, URL_KEY_PVID, model.getPvid());
        putIfNotEmpty(map, URL_KEY_UT_PARAM, model.getUtLogMap().toJSONString());
        if (!model.getExtraTopParams().isEmpty()) {
            map.putAll(model.getExtraTopParams());
        }
        return SearchUrlUtil.appendQueryParameter(url, map);
    }

    /**
     * Unlike addParamsToDetailUrl, this copies spm, scm and pvid even when they are null or empty.
     * It stores the log map under utLogMap rather than utparam, URL-encoded with the platform
     * default charset of the single-argument URLEncoder.encode. Extra top params are put last and
     * override earlier keys.
     */
    public void modelToArg(Map<String, String> map, SFUserTrackModel model) {
        map.put(URL_KEY_SPM, model.getSpm());
        map.put(URL_KEY_SCM, model.getScm());
        map.put(URL_KEY_PVID, model.getPvid());
        map.put("utLogMap", URLEncoder.encode(model.getUtLogMap().toJSONString()));
        if (!model.getExtraTopParams().isEmpty()) {
            map.putAll(model.getExtraTopParams());
        }
    }

    /**
     * The entry is skipped when either the key or the value is null or empty, so an empty value
     * never adds a key or overwrites one.
     */
    public void putIfNotEmpty(Map<String, String> map, String key, String value) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            map.put(key, value);
        }
    }

    //////////////////////////////ut点位///////////////////////////

    public void sendUtTrack(String pageName, SFUserTrackModel model, int eventId, String arg1) {
        // The map built from the model becomes the hit's args, and arg2 and arg3 go out as empty
        // strings.
        HashMap<String, String> map = new HashMap<>();
        modelToArg(map, model);
        UTHitBuilders.UTHitBuilder builder = new UTOriginalCustomHitBuilder(pageName, eventId, arg1, "", "", map);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    public void trackRcmdClick(SFUserTrackModel model) {
        // This uses whatever page UT currently records as active, so a call made after a page
        // switch credits the event to the new page.
        String pageName = UTPageHitHelper.getInstance().getCurrentPageName();
        trackRcmdClick(pageName, model);
    }

    public void trackRcmdExpose(SFUserTrackModel model){
        String pageName = UTPageHitHelper.getInstance().getCurrentPageName();
        trackRcmdExpose(pageName, model);
    }

    public void trackSrpClick(SFUserTrackModel model) {
        String pageName = UTPageHitHelper.getInstance().getCurrentPageName();
        trackSrpClick(pageName, model);
    }

    public void trackSrpExpose(SFUserTrackModel model) {
        String pageName = UTPageHitHelper.getInstance().getCurrentPageName();
        trackSrpExpose(pageName, model);
    }

    public void trackRcmdClick(String pageName, SFUserTrackModel model) {
        sendUtTrack(pageName, model, 2101, getRcmdClickArg1());
    }

    public void trackRcmdExpose(String pageName, SFUserTrackModel model) {
        sendUtTrack(pageName, model, 2201, getRcmdExposeArg1());
    }

    public void trackSrpClick(String pageName, SFUserTrackModel model) {
        sendUtTrack(pageName, model, 2101, getSearchClickArg1());
    }

    public void trackSrpExpose(String pageName, SFUserTrackModel model) {
        sendUtTrack(pageName, model, 2201, getSearchExposeArg1());
    }

    /**
     * The track methods read these constants through the getters below rather than directly, so a
     * subclass that overrides a getter changes the arg1 that is sent.
     */
    public static final String RCMD_CLICK_ARG1 = "XRcmd-ItemClick";
    public static final String RCMD_EXPOSE_ARG1 = "XRcmd-ItemExposure";
    public static final String SEARCH_CLICK_ARG1 = "XSearch-ItemClick";
    public static final String SEARCH_EXPOSE_ARG1 = "XSearch-ItemExposure";
    public String getRcmdClickArg1() {
        return RCMD_CLICK_ARG1;
    }

    public String getRcmdExposeArg1() {
        return RCMD_EXPOSE_ARG1;
    }

    public String getSearchClickArg1() {
        return SEARCH_CLICK_ARG1;
    }

    public String getSearchExposeArg1() {
        return SEARCH_EXPOSE_ARG1;
    }
}
