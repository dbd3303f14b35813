/*
 * Reports page views, clicks, custom events and real-time error events to the UT analytics
 * tracker, and carries spm codes from one page to the next. onPageEnter pushes a fresh page id
 * onto pageIdStack and records the page below it in referPageIds. addCommonParams then stamps
 * pageId, referPageId, the global and extra maps, adId and language onto the outgoing parameters.
 * onPageLeave hands the current spm string to the tracker as the next page's spm-url, and
 * attachSpmToIntent does the same through the Intent used to open that page. All state is static
 * and shared, and most senders return at once while trackingDisabled is set.
 */
package app.track.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.analytics.core.model.LogField;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bralelix.service.task.task.BusinessResult;
import com.bralelix.service.utils.concurrent.FixedSizeBlockingQueue;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.UTPageHitHelper;
import com.ut.mini.UTTracker;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import app.base.util.ParamsConverter;
import app.base.util.StrUtil;

import app.util.Logger;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Stack;
import java.util.concurrent.BlockingQueue;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * UT事件跟踪工具类
 */
public class TrackUtil {

    /**
     * Copied wholesale into outgoing parameters by addCommonParams; stays null until assigned, and
     * onPageEnter drops its TmUrl entry.
     */
    public static Map<String, String> globalParams;
    /**
     * Merged after globalParams in addCommonParams, so on a shared key its value replaces the
     * global one.
     */
    public static Map<String, String> extraParams;
	/**
	 * Maps a page id to the id that was on top of pageIdStack when that page was entered;
	 * addCommonParams reads it to set referPageId.
	 */
	public static Map<String, String> referPageIds = new HashMap<>();
    /**
     * Page ids in entry order; the top is the current page. onPageEnter and refreshPageId pop back
     * to a revisited id before pushing its new id.
     */
    public static Stack<String> pageIdStack = new Stack<>();
	/**
	 * Set only by setCurrentPage; the event senders use it as their page when none is given.
	 */
	public static String currentPage = null;
	/**
	 * Built with size 18; onPageEnter and refreshPageId offer each entered page name into it.
	 */
	public static BlockingQueue<String> recentPages = new FixedSizeBlockingQueue<>(18);

	public static boolean spmEnabled = false;
	public static boolean trackingDisabled = false;
	/**
	 * When true, trackCustomEvent and trackCurrentPageEvent send through sendCustomHit (page
	 * Page_Extend) instead of UTOriginalCustomHitBuilder with the resolved page.
	 */
	public static boolean useCustomHitBuilder = true;
	/**
	 * Added as adId by addCommonParams only when non-empty.
	 */
	public static String adId = "";
    public static LanguageProvider langProvider;
    public static String lastSpm = "";
    /**
     * Selects the UTControlHitBuilder path in sendControlClick; when false, clicks go through
     * TBS.Adv.ctrlClicked.
     */
    public static boolean useControlBuilder = true;

	/**
	 * Supplies the value that getLanguage returns and addCommonParams attaches as _lang.
	 */
	public interface LanguageProvider {

        String getLang();
    }

    public static void setTrackingDisabled(boolean value) {
        trackingDisabled = value;
    }

    public static boolean isTrackingDisabled() {
        return trackingDisabled;
    }

    public static void setExtraParams(Map<String, String> params) {
        extraParams = params;
    }

    /**
     * 生成下一页的spm url参数
     */
    public static void setNextPageSpmUrl(@NotNull String spmUrl) {
        // An empty spm is ignored, so any spm-url already queued for the next page is kept.
        if (TextUtils.isEmpty(spmUrl)) return;
        Map<String, String> kv = new HashMap<>();
        kv.put("spm-url", spmUrl);
        // Properties given to updateNextPageProperties are for the page opened next, not the one
        // now showing.
        UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(kv);
    }

    /**
     * onPageEnter时，当前的spm-cnt需要归零，然后更新到ut实例去
     * 实际上的效果是，当前页的ut数据，重置为这个spm
     */
    public static void updateSpmOnEnter(@NotNull Activity activity, @NotNull SpmPageTrackable spmTrackable) {
        // Requires an activity, a trackable with needTrack true, a non-null tracker and
        // needContainerAutoSpmTrack true; any miss leaves the page properties untouched.
        if (activity == null) return;
        if (spmTrackable == null || !spmTrackable.needTrack()) return;
        if (spmTrackable.getSpmTracker() == null) return;
        if (spmTrackable.needContainerAutoSpmTrack()) {
            // 重置spm
            spmTrackable.getSpmTracker().refreshSpm();
            // 把spm写入当前页url参数
            updatePageSpmCnt(activity, spmTrackable.getSpmTracker().getSpmStringChecked(), spmTrackable);
        }
    }

    /**
     * 对UT page设置spm-cnt参数
     */
    public static void updatePageSpmCnt(@NotNull Activity activity, String spmCnt, @NotNull SpmPageTrackable spmPage) {
        // When spmCnt is null the tracker is not re-parsed and updatePageProperties still runs
        // with an empty map.
        if (activity == null) return;
        if (spmPage == null || !spmPage.needTrack()) return;
        if (spmPage.getSpmTracker() == null) return;
        Map<String, String> kv = new HashMap<>();
        if (spmCnt != null) {
            // Parsing before reporting keeps the tracker's own segments equal to the spm-cnt sent
            // for the page.
            spmPage.getSpmTracker().parseSpm(spmCnt);
            kv.put("spm-cnt", spmCnt);
        }

        UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(activity, kv);
    }

    /**
     * force reports the properties even when needTrack is false; a null or empty kv sends nothing.
     * A null pageTrackable throws inside the try and is only logged.
     */
    public static void updatePageProperties2(PageTrackable pageTrackable, boolean force, Map<String, String> kv) {
        if (isTrackingDisabled()) return;
        try {
            if ((pageTrackable.needTrack() || force) && kv != null && kv.size() > 0) {
                UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(pageTrackable.getHostActivity(), kv);
            }

            ensureTracked();
        } catch (Exception e) {
            Logger.error("", e);
        }
    }

    public static void setCurrentPage(PageTrackable pageTrackable) {
        // When the trackable does not need tracking, the previous currentPage is kept.
        if (pageTrackable.needTrack()) {
            currentPage = pageTrackable.getPage();
        }
    }

    /**
     * Accepts a nullable activity and returns quietly for null input; updateSpmOnEnter then
     * applies its own needTrack and auto-track checks.
     */
    public static void updateSpmIfTracked(@Nullable Activity activity, @NotNull SpmPageTrackable spmTrackable) {
        if (activity == null) return;
        if (spmTrackable == null) return;
        if (spmTrackable.getSpmTracker() == null) return;

        updateSpmOnEnter(activity, spmTrackable);
    }

    /**
     * Needs at least four dot-separated segments with the first two neither empty nor 0. For
     * example, a.b.c.d passes, 0.b.c.d fails and a.b.c fails. String.split drops trailing empty
     * strings, so a.b.. yields two segments and fails.
     */
    public static boolean isValidSpm(String spm) {
        boolean isValid = false;
        if (!TextUtils.isEmpty(spm)) {
            isValid = true;
            String[] split = spm.split("\\.");
            if (split.length < 4) {
                return false;
            } else {
                if (split[0] == null || "".equals(split[0]) || "0".equals(split[0])) {
                    isValid = false;
                }
                if (split[1] == null || "".equals(split[1]) || "0".equals(split[1])) {
                    isValid = false;
                }
            }
        }
        return isValid;
    }

    /**
     * Null stays null and an already prefixed name is left as is; Home becomes Page_Home, while an
     * empty string becomes Page_.
     */
    public static String addPagePrefix(String page) {
        if (page != null && !page.startsWith("Page_")) {
            page = "Page_" + page;
        }
        return page;
    }

    /**
     * An empty array gives null, a null array gives an empty string, and empty items are skipped
     * without leaving extra commas. For example, (x=1, "", y=2) gives x=1,y=2.
     */
    public static String joinArgs(String... args) {

        if (args != null && args.length == 0) {
            return null;
        }
        int index = 0;
        StringBuffer sb = new StringBuffer();
        if (args != null) {
            boolean hasParam = false;
            while (index < args.length) {
                if (!StrUtil.isEmpty(args[index])) {
                    if (hasParam) {
                        sb.append(",");
                    }
                    sb.append(args[index]);
                    hasParam = true;
                }
                index++;
            }
        }
        return sb.toString();
    }

    /**
     * Same prefix rule as addPagePrefix, applied to the page name the UT page helper currently
     * holds.
     */
    public static String getCurrentPageName2() {
        String currentPageName = UTPageHitHelper.getInstance().getCurrentPageName();
        if (currentPageName != null && !currentPageName.startsWith("Page_")) {
            currentPageName = "Page_" + currentPageName;
        }
        return currentPageName;
    }

    /**
     * Real-time params are added before common params, so on a key both write, the common value is
     * the one kept. The args map may be replaced by a new map or changed in place.
     */
    public static void sendControlClick(String page, CT clickType, String arg1, Map<String, String> args) {
        try {
            if (isTrackingDisabled()) return;
            Logger.verbose("Route.Click", page + "->" + arg1);
            args = MonitorTrackUtil.maybeAddRealtimeParams(page, arg1, "2101", args);
            // Add common params
            args = addCommonParams(args);

            if (useControlBuilder) {
                // A null page falls back to the tracker's current page name; a non-null page only
                // gets the Page_ prefix, so an empty string is sent as Page_.
                if (page == null) {
                    page = getCurrentPageName2();
                } else {
                    page = addPagePrefix(page);
                }
                UTHitBuilders.UTHitBuilder builder = new UTHitBuilders.UTControlHitBuilder(page, arg1);
                builder.setProperties(args);
                UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
                // The builder path returns here and skips the TBS branch and ensureTracked below.
                return;
            }

            // A null or empty map gives a null array, which selects the ctrlClicked overloads
            // without arguments.
            String[] argsArray = toArgsArray(args);
            if (argsArray != null) {
                // An empty page selects the ctrlClicked overloads without a page argument.
                if (StringUtils.isEmpty(page)) {
                    TBS.Adv.ctrlClicked(clickType, arg1, argsArray);
                } else {
                    TBS.Adv.ctrlClicked(page, clickType, arg1, argsArray);
                }
            } else {
                if (StringUtils.isEmpty(page)) {
                    TBS.Adv.ctrlClicked(clickType, arg1);
                } else {
                    TBS.Adv.ctrlClicked(page, clickType, arg1);
                }
            }
            ensureTracked();
        } catch (Exception e) {
            Logger.error("", e);
        }
    }

    public static void trackClick(String page, String arg1) {
        try {
            if (isTrackingDisabled()) return;
            // Passes a new empty map, which then carries only the real-time and common params.
            sendControlClick(page, CT.Button, arg1, new HashMap<String, String>());
        } catch (Exception e) {
            Logger.error("", e);
        }
    }

    public static void trackClickWithParams(String page, String arg1, Map<String, String> args) {
        try {

            if (isTrackingDisabled()) return;
            sendControlClick(page, CT.Button, arg1, args);
        } catch (Exception e) {
            Logger.error("", e);
        }
    }

    /**
     * Sends nothing unless the resolved trackable exists, needs tracking and returns a non-null
     * page; a supplied param map gains spm-cnt in place.
     */
    public static void trackSpmClickOnPage(SpmPageTrackable spmPageTrackable, String arg1, String spmD, String utParam, boolean disableIndex, Map<String, String> param) {
        try {
            if (isTrackingDisabled()) return;

            String spmCnt = null; // spm_cnt

            String page = null;

            // resolveTrackable may return a different trackable or null; every later check runs on
            // its result.
            spmPageTrackable = SpmTracker.resolveTrackable(spmPageTrackable);

            if (spmPageTrackable != null && spmPageTrackable.needTrack()) {

                // An explicit spmD wins; otherwise the lower-cased control id is used, so
                // TopBar_Help gives topbar_help. Both null passes a null spmD on.
                if (spmD == null && arg1 != null) {
                    spmD = arg1.toLowerCase(); // 自动生成，控件小写
                }

                // buildSpmAndTrack returns the control-level spm, which is sent as spm-cnt below
                // when non-empty.
                spmCnt = spmPageTrackable.getSpmTracker().buildSpmAndTrack(spmD, utParam, disableIndex);
                page = spmPageTrackable.getPage();
            }

            if (page != null) {
                if (param == null) {
                    param = new HashMap<>();
                }

                if (!TextUtils.isEmpty(spmCnt)) {
                    param.put("spm-cnt", spmCnt);
                }
                sendControlClick(page, CT.Button, arg1, param);
            }

        } catch (Exception e) {
            Logger.error("", e);
        }
    }

    /**
     * context为SpmPageTrackable时，以它为当前trackable上报点击
     *
     * @param context  上下文
     * @param arg1    自定义的控件id
     * @param spmD    控件id（a2o4k.homepage.topBar.help）中的后半段，即自定义的ID
     * @param param   一些附加参数 （OPTIONAL）
     */
    public static void trackClickOnContext(Context context, String arg1, String spmD, String utParam, boolean disableIndex, Map<String, String> param) {
        // Contexts that are not SpmPageTrackable are ignored without reporting anything.
        if (context instanceof SpmPageTrackable) {
            trackSpmClickOnPage((SpmPageTrackable) context, arg1, spmD, utParam, disableIndex, param);
        }
    }

    public static void trackSpmClick(SpmPageTrackable spmPageTrackable, String arg1, String spmD, String utParam, boolean disableIndex, Map<String, String> param, String pageSpm) {
        // Real-time params are keyed by the given pageSpm before the click goes through the normal
        // SPM click path.
        param = MonitorTrackUtil.addRealtimeParams(pageSpm, null, arg1, "2101", param);
        trackSpmClickOnPage(spmPageTrackable, arg1, spmD, utParam, disableIndex, param);
    }


    public static void trackClickWithSpm(String page, String arg1, Map<String, String> args, String spm) {
        // Adds real-time params for the given spm, then reports a plain click under the given
        // page.
        args = MonitorTrackUtil.addRealtimeParams(spm, page, arg1, "2101", args);
        trackClickWithParams(page, arg1, args);
    }

    /* 上报自定义埋点事件 */
    public static void trackEvent(String arg1, Map<String, String> param) {
        // Returns before any work while tracking is disabled; later failures are logged, not
        // thrown.
        if (isTrackingDisabled()) return;
        try {
            Properties properties = new Properties();
            // A null param skips common params altogether; a non-null map, even an empty one, is
            // filled in place by addCommonParams.
            if (param != null) {
                param = addCommonParams(param);
                // java.util.Properties throws on null values, so nulls must become empty strings
                // before putAll.
                fillNullValues(arg1, param);
                properties.putAll(param);
            }
            // A placeholder pair 1=1 keeps an event with no parameters from being sent empty.
            if (properties.size() <= 0) {
                properties.put("1", "1");
            }
            if (properties.size() > 0) {
                sendCustomHit(arg1, properties);
            }
        } catch (Exception e) {
            Logger.error("", e);
        }
    }


    public static void trackEventWithSpm(String arg1, Map<String, String> param, String spm) {
        // Real-time params are built from the spm with no page, then the event goes through
        // trackEvent.
        param = MonitorTrackUtil.addRealtimeParams(spm, null, arg1, "19999", param);
        trackEvent(arg1, param);
    }


    public static void onPageVisible(PageTrackable pageTrackable, boolean force) {
        if (isTrackingDisabled()) return;
        try {
            // force lets pages with needTrack false still run ensureTracked.
            if (pageTrackable.needTrack() || force) {
                ensureTracked();
            }
        } catch (Exception e) {
            Logger.error("", e);
        }
    }

    /**
     * 进入页面埋点接口，需要在进入页面时调用
     */
    public static void onPageEnter(PageTrackable pageTrackable, boolean update, Map<String, String> kv) {

        // Both spm values stay empty unless the page is an SPM trackable with a tracker and a host
        // activity; they are passed to MonitorTrackUtil even when tracking is disabled.
        String spm = "";
        String spmPre = "";
        if (pageTrackable instanceof SpmPageTrackable
                && ((SpmPageTrackable) pageTrackable).getSpmTracker() != null
                && pageTrackable.getHostActivity() != null) {
            spmPre = UTAnalytics.getInstance().getDefaultTracker().getPageSpmPre(pageTrackable.getHostActivity());
            spm = UTAnalytics.getInstance().getDefaultTracker().getPageSpmUrl(pageTrackable.getHostActivity());
        }
        MonitorTrackUtil.setSpm(spm,spmPre);
        // This check comes after the spm lookup, which tolerates null through instanceof, and
        // before any method call on the trackable.
        if (pageTrackable == null) {
            return;
        }
        if (isTrackingDisabled()) return;
        try {
            // Captured before the stack changes, so referPage is the id that was on top before
            // this entry.
            String referPage = pageIdStack.isEmpty() ? null : pageIdStack.peek();

            if (pageTrackable.needTrack() || update) {

                recentPages.offer(pageTrackable.getPage());

                // 更新pageid list
                String pageId = pageTrackable.getPageId();
                // Revisiting a page whose id is still on the stack drops its refer link and
                // unwinds to it.
                if (pageIdStack.contains(pageId)) {// 如果存在，先移除，然后重新生成pageId
                    referPageIds.remove(pageId);

                    // Pops every id above the revisited one and that id itself; contains() was
                    // checked first, so the loop ends before the stack is empty.
                    while (!pageIdStack.pop().equals(pageTrackable.getPageId())) {

                    }
                }
                // A new id is generated on every entry, so a revisited page never reuses its old
                // id.
                pageTrackable.generateNewPageId();
                pageId = pageTrackable.getPageId();
                pageIdStack.push(pageId);

                // An empty stack gives no referPage, so the first page entered has no referPageId.
                if (StringUtils.isNotEmpty(referPage)) {
                    referPageIds.put(pageId, referPage);
                }

                // 加入公共参数
                kv = addCommonParams(kv);

                if (kv != null) {
                    kv.put("pageId", pageId);
                }

                // Removed after kv was filled, so this page's own properties may still carry TmUrl
                // while later events do not.
                if (globalParams != null) {
                    globalParams.remove("TmUrl");
                }

                // 从此开始记录页面访问
                UTAnalytics.getInstance().getDefaultTracker().pageAppearDonotSkip(pageTrackable.getHostActivity(), pageTrackable.getPage());

                // When the caller did not supply spm-cnt, an SPM page resets its spm and reports
                // it itself through updateSpmOnEnter.
                if (kv != null && !kv.containsKey("spm-cnt")) {
                    if (pageTrackable instanceof SpmPageTrackable) {
                        updateSpmOnEnter(pageTrackable.getHostActivity(), (SpmPageTrackable) pageTrackable);
                    }
                }

                // 更新属性，包括referPageId
                if (kv != null && kv.size() > 0) {
                    // Applied after pageAppearDonotSkip, so the properties, including pageId and
                    // referPageId, go to the page just opened.
                    UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(pageTrackable.getHostActivity(), kv);
                }

                ensureTracked();

                Logger.verbose("Route." + pageTrackable.getPage(), "onPageEnter");
            }
        } catch (Exception e) {
            Logger.error("", e);
        }
    }

    public static void onPageLeave(PageTrackable pageTrackable, boolean finish) {
        // The monitor spm is reset before the disabled check, so it clears even when nothing is
        // reported.
        MonitorTrackUtil.resetSpm();
        if (isTrackingDisabled()) return;
        try {
            if (pageTrackable.needTrack() || finish) {
                String page = pageTrackable.getPage();
                // Same Page_ prefix rule as addPagePrefix, applied before the final page name is
                // set.
                if (page != null && !page.startsWith("Page_")) {
                    page = "Page_" + pageTrackable.getPage();
                }
                UTAnalytics.getInstance().getDefaultTracker().updatePageName(pageTrackable.getHostActivity(), page);

                if (pageTrackable instanceof SpmPageTrackable) {
                    if (((SpmPageTrackable) pageTrackable).getSpmTracker() != null) {
                        // Must run before clearSpm below; otherwise the next page would receive
                        // the cleared spm as its spm-url.
                        updateNextPageSpm((SpmPageTrackable) pageTrackable);
                    }
                }

                // The page disappears only after its name and the next page's spm-url have been
                // set.
                UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(pageTrackable.getHostActivity());

                if (pageTrackable instanceof SpmPageTrackable) {
                    if (((SpmPageTrackable) pageTrackable).getSpmTracker() != null) {
                        ((SpmPageTrackable) pageTrackable).getSpmTracker().clearSpm();
                    }
                }
                ensureTracked();

                Logger.verbose("Route." + page, "onPageLeave");
            }
        } catch (Exception e) {
            Logger.error("", e);
        }
    }

    /**
     * onPageLeave()时被调用，更新下一个页面的spm url
     */
    public static void updateNextPageSpm(@NotNull SpmPageTrackable spmTrackable) {
        // Hands the current spm string to the next page only for tracked pages with a tracker and
        // automatic container spm tracking.
        if (spmTrackable == null) return;
        if (!spmTrackable.needTrack()) return;
        if (spmTrackable.getSpmTracker() == null) return;
        if (spmTrackable.needContainerAutoSpmTrack()) {
            // 把spm更新为下一个页面的spm url
            setNextPageSpmUrl(spmTrackable.getSpmTracker().getSpmString());
        }
    }

    /**
     * The trackable itself is passed to skipPage; a null one is ignored.
     */
    public static void skipPage2(SpmPageTrackable spmPageTrackable) {
        if (spmPageTrackable == null) return;
        UTAnalytics.getInstance().getDefaultTracker().skipPage(spmPageTrackable);
    }

    public static void ensureTracked() {
        if (isTrackingDisabled()) {
        }
    }

    public static Map<String, String> getGlobalParams() {
        return globalParams;
    }

    public static String getLanguage() {
        // With no provider set this returns an empty string, and addCommonParams then adds no
        // _lang.
        if (langProvider != null) {
            return langProvider.getLang();
        }
        return "";
    }

    /**
     * Entries with an empty key are dropped; each remaining entry becomes key=value. Element order
     * follows the map's iteration order.
     */
    public static String[] toArgsArray(Map<String, String> map) {
        String[] argsArray = null;
        if (map != null && map.size() > 0) {

            List<String> ss = new ArrayList<>();
            for (Map.Entry<String, String> entry : map.entrySet()) {
                if (!StringUtils.isEmpty(entry.getKey())) {
                    ss.add(entry.getKey() + "=" + StringUtils.nullToEmpty(entry.getValue()));
                }
            }
            argsArray = ss.toArray(new String[ss.size()]);
        }
        return argsArray;
    }

    /**
     * 从后往前查找Activity中需要埋点、可见且有页面名的Fragment
     */
    public static Fragment getTopTrackableFragment(FragmentActivity activity) {
        // Scans from the end of the fragment list, so a later fragment wins over an earlier one
        // when both qualify.
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        if (fragments != null && !fragments.isEmpty()) {
            for (int i = fragments.size() - 1; i >= 0; i--) {
                Fragment fragment = fragments.get(i);
                // Only SPM trackables are considered, and they must need tracking, be visible and
                // have a non-empty page name; otherwise null is returned.
                if (fragment instanceof SpmPageTrackable) {
                    PageTrackable pageTrackable = (SpmPageTrackable) fragment;
                    if (pageTrackable.needTrack() && fragment.isVisible() && !TextUtils.isEmpty(pageTrackable.getPage())) {
                        return fragment;
                    }
                }
            }
        }
        return null;
    }

    public static Map<String, String> getExtraParams() {
        return extraParams;
    }

    /**
     * 在当前页面的intent中，增加spm参数，表明下一个页面的spm-url是什么。
     */
    public static void attachSpmToIntent(@NotNull Intent intent, @Nullable SpmPageTrackable spmPageTrackable) {
        if (intent == null) return;
        // resolveTrackable may return null; the steps below then use only spm values already in
        // the Intent.
        spmPageTrackable = SpmTracker.resolveTrackable(spmPageTrackable);

        // 把spm拼接到intent的url参数后面
        fillIntentUrlSpm(intent, spmPageTrackable);

        // intent里面可能已经有spm
        String pageSpm = getSpmFromIntent(intent);

        // An spm already in the url or extras wins over the trackable's current spm.
        if (!TextUtils.isEmpty(pageSpm)) {
            pageSpm = pageSpm.trim();
        } else if (spmPageTrackable != null && spmPageTrackable.getSpmTracker() != null) {
            pageSpm = spmPageTrackable.getSpmTracker().getSpmStringChecked().trim();
        }

        if (!TextUtils.isEmpty(pageSpm)) {
            // Only a valid spm (see isValidSpm) is parsed into the tracker; an invalid one is
            // still forwarded below.
            if (spmPageTrackable != null && spmPageTrackable.getSpmTracker() != null && isValidSpm(pageSpm)) {
                spmPageTrackable.getSpmTracker().parseSpm(pageSpm);
            }
            setNextPageSpmUrl(pageSpm);
            // The chosen spm is both queued as the next page's spm-url and stored as the spm extra
            // for the opened page.
            intent.putExtra("spm", pageSpm);
        }
    }

    /**
     * 对http(s)的url，把spm拼接到intent的url参数后面
     */
    public static void fillIntentUrlSpm(@NotNull Intent intent, @Nullable SpmPageTrackable spmPageTrackable) {
        if (intent == null) return;

        String spmParam = intent.getStringExtra("spm");
        String url = intent.getStringExtra("url");
        // Only urls starting with http (which also covers https) or // are changed; other urls and
        // an empty url are left alone.
        if (!TextUtils.isEmpty(url) && (url.startsWith("https") || url.startsWith("http") || url.startsWith("//"))) {
            // 如果外面主动传入spm，优先使用
            if (!TextUtils.isEmpty(spmParam)) {
                // 拼接spm到url后面
                url = appendSpmParam(url, spmParam);
            } else {
                if (spmPageTrackable != null) {
                    url = appendSpm(url, spmPageTrackable);
                }
            }
            // Written back even when unchanged, for example when no spm is available.
            intent.putExtra("url", url);
        }
    }

    /**
     * Returns the url unchanged when the trackable is null, has no tracker or does not need
     * tracking.
     */
    public static String appendSpm(@NotNull String url, @NotNull SpmPageTrackable spmPageTrackable) {
        if (TextUtils.isEmpty(url)) return url;
        String pageSpm;
        if (spmPageTrackable != null && spmPageTrackable.getSpmTracker() != null && spmPageTrackable.needTrack()) {
            pageSpm = spmPageTrackable.getSpmTracker().getSpmString();
            return appendSpmParam(url, pageSpm);
        }
        return url;
    }

    public static String appendSpmParam(@NotNull String url, @NotNull String spmString) {
        // An spm already in the query is never overwritten. For example, a url whose query is a=1
        // ends with a=1&spm=<spmString>, while one with spm=x keeps x.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(spmString)) return url;
        Uri u = Uri.parse(url);
        String spm = u.getQueryParameter("spm");
        if (TextUtils.isEmpty(spm)) {
            Uri.Builder builder = u.buildUpon();
            builder.appendQueryParameter("spm", spmString);
            url = builder.toString();
        }
        return url;
    }

    /**
     * 从Intent取出spm参数：优先解析url中的spm，
     * 没有时使用spm字段
     */
    @Nullable
    public static String getSpmFromIntent(@NotNull Intent intent) {
        // Reads the spm query parameter of the url extra first, then the spm extra, else null.
        if (intent == null) return null;
        try {
            String url = intent.getStringExtra("url");
            if (!TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                // Uri.getQueryParameter throws for non-hierarchical uris; that exception is caught
                // below and null is returned.
                if (uri != null && uri.getQueryParameter("spm") != null) {
                    return uri.getQueryParameter("spm");
                }
            }
            if (intent.getStringExtra("spm") != null) {
                return intent.getStringExtra("spm");
            }

        } catch (Exception e) {
            Logger.error("TrackUtil", e);
        }
        return null;
    }

    /**
     * An empty arg1 sends nothing. The event page is always Page_Extend, whatever page the caller
     * resolved.
     */
    public static void sendCustomHit(String arg1, Properties properties) {
        if (!StrUtil.isEmpty(arg1)) {
            UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder(arg1);
            // Properties are converted to a map so real-time params can be added under Page_Extend
            // before sending.
            builder.setProperties(MonitorTrackUtil.maybeAddRealtimeParams("Page_Extend", arg1, "19999", ParamsConverter.toMap(properties)));
            builder.setEventPage("Page_Extend");

            UTTracker defaultTracker = UTAnalytics.getInstance().getDefaultTracker();
            // Nothing is sent when no default tracker exists.
            if (defaultTracker != null) {
                defaultTracker.send(builder.build());
            }
        }
    }

    /**
     * Builds the raw log fields map directly rather than using a hit builder; an empty arg1 sends
     * nothing.
     */
    public static void sendRealtimeEvent(String arg1, Map<String, String> args) {
        try {
            if (isTrackingDisabled()) return;
            // Uses currentPage, or Page_Extend when no page has been set.
            final String page = currentPage != null ? currentPage : "Page_Extend";
            args = MonitorTrackUtil.maybeAddRealtimeParams(page, arg1, "2101", args);
            if (args == null) {
                args = new HashMap<>();
            }
            // Add common params
            args = addCommonParams(args);
            String[] argsArray = toArgsArray(args);
            if (!StrUtil.isEmpty(arg1)) {
                // Flattens the params to one comma-joined string; for example {a=1, b=2} gives
                // a=1,b=2 in map order. An empty map gives a null array, which joinArgs turns into
                // an empty string, so ARGS is still set.
                String params = joinArgs(argsArray);
                Map<String, String> fields = new HashMap<>();
                fields.put(LogField.PAGE.toString(), page);
                fields.put(LogField.EVENTID.toString(), "2101"); // 事件ID
                fields.put(LogField.ARG1.toString(), arg1); // 第一个参数
                if (params != null) {
                    fields.put(LogField.ARGS.toString(), params);
                }

                UTAnalytics.getInstance().getDefaultTracker().send(fields);
            }
        } catch (Exception e) {
            Logger.error("track", e);
        }
    }

    /**
     * 报错事件。报错类型（输入框报错、业务接口报错等）、报错描述（大致的错误信息）
     *
     * @param arg1      业务场景对应事件ID
     * @param errorType 错误类型
     * @param errorDesc 错误描述
     */
    public static void trackRealtimeError(@NotNull String arg1, String errorType, String errorDesc, @Nullable Map<String, String> params) {
        // The resulting map is then changed in place with the error type, title and description.
        params = MonitorTrackUtil.addRealtimeParams(arg1, null, "19999", "2201", params);
        params.put("__rtm_type", "biz_custom_error");
        // Null type or description are sent as empty strings.
        params.put("__rtm_title", errorType != null ? errorType : "");
        params.put("__rtm_desc", errorDesc != null ? errorDesc : "");
        // The event name is realtime_monitor_error_event_ followed by arg1, sent through
        // sendRealtimeEvent.
        sendRealtimeEvent("realtime_monitor_error_event_" + arg1, params);
    }

    /**
     * 网络错误时调用，记录网络错误事件
     *
     * @param result 请求结果
     */
    public static void trackRealtimeResultError(@NotNull String arg1, BusinessResult result, @Nullable Map<String, String> params) {
        params = MonitorTrackUtil.addRealtimeParams(arg1, "Page_Extend", "realtime_monitor_error_event", "2201", params);
        // Adds network error fields from the request result before the event is sent.
        params = addMtopErrorParamsToMap(params, result);
        sendRealtimeEvent("realtime_monitor_error_event_" + arg1, params);
    }

    /**
     * 上报2201自定义事件，page为空时使用当前页面
     */
    public static void trackCustomEvent(String page, String arg1, Map<String, String> args) {
        if (isTrackingDisabled()) return;
        // Real-time params use the caller's page as given, before the currentPage fallback and
        // Page_ prefix are applied.
        args = MonitorTrackUtil.maybeAddRealtimeParams(page, arg1, "2201", args);

        try {
            Properties properties = new Properties();
            if (args != null) {
                args = addCommonParams(args);
                // Nulls are replaced because Properties rejects null values.
                fillNullValues(arg1, args);
                properties.putAll(args);
            }
            if (properties.size() <= 0) {
                properties.put("1", "1");
            }

            // An empty page falls back to currentPage, which may itself be null; addPagePrefix
            // keeps null as null.
            page = TextUtils.isEmpty(page) ? currentPage : page;

            page = addPagePrefix(page);

            if (properties.size() > 0) {
                // With useCustomHitBuilder on, the resolved page is not used, because
                // sendCustomHit always reports under Page_Extend.
                if (useCustomHitBuilder) {
                    sendCustomHit(arg1, properties);
                } else {
                    UTHitBuilders.UTHitBuilder builder = new UTOriginalCustomHitBuilder(page, 2201, arg1, "", "", args);
                    UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
                }
            }
        } catch (Exception e) {
            Logger.error("", e);
        }
    }

    public static void trackCurrentPageEvent(String arg1, Map<String, String> args) {
        if (isTrackingDisabled()) return;
        // Same flow as trackCustomEvent, but the page is always currentPage and gets no Page_
        // prefix.
        args = MonitorTrackUtil.maybeAddRealtimeParams(currentPage, arg1, "2201", args);

        try {
            Properties properties = new Properties();
            if (args != null) {
                args = addCommonParams(args);
                fillNullValues(arg1, args);
                properties.putAll(args);
            }
            if (properties.size() <= 0) {
                properties.put("1", "1");
            }


            if (properties.size() > 0) {
                if (useCustomHitBuilder) {
                    sendCustomHit(arg1, properties);
                } else {
                    UTHitBuilders.UTHitBuilder builder = new UTOriginalCustomHitBuilder(currentPage, 2201, arg1, "", "", args);
                    UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
                }
            }
        } catch (Exception e) {
            Logger.error("", e);
        }
    }

    public static void trackCustomEventWithSpm(String page, String arg1, Map<String, String> args, String spm) {
        // Real-time params are built from the spm and page, then passed on to trackCustomEvent.
        args = MonitorTrackUtil.addRealtimeParams(spm, page, arg1, "2201", args);
        trackCustomEvent(page, arg1, args);
    }

    /**
     * Fills the given map in place, or a new map when null. Later writes override earlier ones in
     * this order: globalParams, affi_params, extraParams, adId, _lang, then pageId and
     * referPageId.
     */
    public static Map<String, String> addCommonParams(Map<String, String> args) {
        if (args == null) {
            args = new HashMap<>();
        }
        try {
            if (globalParams != null && !globalParams.isEmpty()) {
                args.putAll(globalParams);
                // Re-writes affi_params with every | replaced by _, so a|b is sent as a_b.
                if (globalParams.get("affi_params") != null) {
                    args.put("affi_params", globalParams.get("affi_params").replace("|", "_"));
                }
            }
            if (extraParams != null && !extraParams.isEmpty()) {
                args.putAll(extraParams);
            }
            if (adId != null && !TextUtils.isEmpty(adId)) {
                args.put("adId", adId);
            }
            String lang = getLanguage();
            if (!TextUtils.isEmpty(lang)) {
                args.put("_lang", lang);
            }
        } catch (Exception e) {
            Logger.error("TrackUtil", e);
        }
        // pageId and referPageId come from the top of pageIdStack and are written last, so they
        // override any same-named keys from the maps above.
        if (pageIdStack.size() > 0) {
            String pageId = pageIdStack.lastElement();
            if (pageId != null) {
                args.put("pageId", pageId);
                if (referPageIds.containsKey(pageId)) {
                    args.put("referPageId", referPageIds.get(pageId));
                }
            }
        }
        return args;
    }

	/**
	 * 将空的value 一律改为 ""
	 */
	public static Map<String, String> fillNullValues(String arg1, Map<String, String> map) {

        // For a HashMap, replacing the value of an existing key is not a structural change, so
        // writing during iteration does not fail; null keys are left alone and any error is
        // logged.
        try {
            if (map != null && !map.isEmpty()) {
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    String key = entry.getKey();
                    if (key != null) {
                        if (entry.getValue() == null) {
                            map.put(key, "");
                            Logger.info("cement_TrackUtil", "eventId: %s, modify args map, key: %s, value null, replace with empty string", arg1, key);
                        }
                    }
                }
            }
        } catch (Throwable throwable) {
            Logger.error("cement_TrackUtil", throwable);
        }
		return map;
	}


    /************ realtime track util *************/

    public static Map<String, String> addMtopErrorParamsToMap(Map<String, String> map, BusinessResult result) {
        // __rtm_type is always set to biz_network_error, even when result is null.
        if (map == null)
            map = new HashMap<>();
        map.put("__rtm_type", "biz_network_error");

        if (result != null) {
            try {
                if (result.getException() != null) {
                    // The exception is turned into JSON, and its serverErrorCode and message are
                    // joined with ::. For example, E1 and timeout give E1::timeout, and both
                    // missing gives ::.
                    Object obj = JSON.toJSON(result.getException());
                    if (obj instanceof JSONObject) {
                        JSONObject jObj = (JSONObject) obj;
                        String desc = "";
                        if (jObj.containsKey("serverErrorCode")) {
                            String k = jObj.getString("serverErrorCode");
                            if (!TextUtils.isEmpty(k)) {
                                desc += k;
                            }
                        }
                        desc += "::";

                        if (jObj.containsKey("message")) {
                            String k = jObj.getString("message");
                            if (!TextUtils.isEmpty(k)) {
                                desc += k;
                            }
                        }

                        map.put("__rtm_desc", desc);
                    }
                }
                // From StatisticData, api becomes __rtm_title and eagleEyeTraceId becomes
                // x-eagleeye-id; empty values are not written.
                if (result.get("StatisticData") != null) {
                    Object obj = JSON.toJSON(result.get("StatisticData"));
                    if (obj instanceof JSONObject) {
                        JSONObject jObj = (JSONObject) obj;
                        String api = jObj.getString("api");
                        if (!TextUtils.isEmpty(api)) {//当前mtop请求的Api
                            map.put("__rtm_title", api);
                        }
                        String eagleEyeId = jObj.getString("eagleEyeTraceId");
                        if (!TextUtils.isEmpty(eagleEyeId)) {
                            //此次请求的traceid
                            map.put("x-eagleeye-id", eagleEyeId);
                        }

                    }
                }
                Map<String, String> requestParams = result.getRequestParams();
                if (requestParams != null) {
                    Map<String, String> tmpMap = new HashMap<>();
                    for (String k : requestParams.keySet()) {
                        // The wua, umidToken and accessToken keys are left out; the rest are sent
                        // as one JSON string under biz-parameters.
                        if ("wua".equals(k) || "umidToken".equals(k) || "accessToken".equals(k)) {
                            continue;
                        }
                        tmpMap.put(k, requestParams.get(k));
                    }
                    map.put("biz-parameters", JSON.toJSONString(tmpMap));
                }

            } catch (Exception e) {
                // On failure the map keeps the fields written so far, and the message is logged at
                // debug level.
                Logger.debug("addMtopErrorParamsToMapError", e.getMessage());
            }
        }

        return map;
    }

    /**
     * Same page id stack update as onPageEnter, but with no needTrack check and no page-appear or
     * property call. The returned map carries the new pageId, and errors are only logged.
     */
    public static Map<String, String> refreshPageId(PageTrackable pageTrackable, Map<String, String> args) {
        try {

            // Read before the stack changes, so referPage is the previous top.
            String referPage = pageIdStack.isEmpty() ? null : pageIdStack.peek();

            recentPages.offer(pageTrackable.getPage());

            // 更新pageid list
            String pageId = pageTrackable.getPageId();
            if (pageIdStack.contains(pageId)) {// 如果存在，先移除，然后重新生成pageId
                referPageIds.remove(pageId);

                // contains() was checked first, so popping stops at the page's old id and never
                // empties the stack.
                while (!pageIdStack.pop().equals(pageTrackable.getPageId())) {

                }
            }
            pageTrackable.generateNewPageId();
            pageId = pageTrackable.getPageId();
            pageIdStack.push(pageId);

            if (StringUtils.isNotEmpty(referPage)) {
                referPageIds.put(pageId, referPage);
            }
            args = addCommonParams(args);
            if (args != null) {
                args.put("pageId", pageId);
            }
        } catch (Exception e) {
            Logger.error("" , e);
        }
        return args;
    }
}
