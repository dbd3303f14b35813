/*
 * Turns a DinamicX tap into click tracking followed by navigation. Tracking needs a String spm tag
 * on the native view and a page trackable; a non-empty spm is then tracked as Floor_Click with
 * list position, language, URL and the flattened string values of the second argument, which also
 * become the next page's UT parameters. Navigation then starts from an Activity, possibly through
 * a login binding when the URL has _login=YES.
 */
package app.floor.dx

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import app.track.util.SpmPageTrackable
import app.track.util.SpmTracker
import app.track.util.TrackUtil
import app.dx.util.DXContextUtil
import app.dx.util.SpmKeys
import h.d.f.a.track.TrackUtils as RuntimeContextUtil
import h.d.f.a.tracking.DiamondMonitor
import app.util.Logger
import app.env.ProviderRegistry
import app.lifecycle3.ActivityTracker
import app.view.PageLifecycle
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.bralelix.common.apibase.util.LanguageUtil
import com.bralelix.service.nav.Nav
import com.taobao.android.dinamicx.DXAbsEventHandler
import com.taobao.android.dinamicx.DXRuntimeContext
import com.taobao.android.dinamicx.expression.event.DXEvent
import com.ut.mini.UTAnalytics

/**
 * Handles a PelriTo tap whose first argument is the target URL and whose optional second argument
 * is a JSONObject of tracking parameters.
 */
class DxTapEventHandler(spmPageTrack: SpmPageTrackable) : DXAbsEventHandler() {

    /**
     * When null, taps still navigate but nothing is tracked.
     */
    var pageTrack: SpmPageTrackable? = spmPageTrack

    companion object {
        val pageId = 34696035233L
    }

    override fun handleEvent(event: DXEvent?, args: Array<Any?>?, runtimeContext: DXRuntimeContext?) {

        val context = DXContextUtil.getHostContext(runtimeContext)
        // A missing event, argument, runtime context or host context, a non-String URL or no
        // native view makes the tap a no-op.
        if (event != null && args != null && args.isNotEmpty() && runtimeContext != null && context != null) {
            val url = args[0] as? String
            val nativeView = runtimeContext.nativeView
            if (url == null || nativeView == null) return
            // Read as Any; only a String tag leads to tracking below.
            var spmCnt = nativeView.getTag(SpmKeys.spmTag)
            val listNo = RuntimeContextUtil.getRootPosition(runtimeContext)
            DiamondMonitor.instance.logEvent("click", "click spmPageTrack $pageTrack spm = $spmCnt , listNo = $listNo")
            Logger.info("AEDXEventHandler", "DXHTapEventHandler view = $nativeView, spm = $spmCnt, spmPageTrack = $pageTrack")

            if (spmCnt is String) {
                val pageTrack = pageTrack
                if (pageTrack != null) {
                    val spmTracker = SpmTracker.resolveTrackable(pageTrack)?.spmTracker
                    spmTracker?.parseSpm(spmCnt)
                    if (!TextUtils.isEmpty(spmCnt)) {
                        val trackParams = mutableMapOf<String, String>()
                        trackParams["spm-cnt"] = spmCnt
                        trackParams["listno"] = listNo.toString()
                        trackParams["_lang"] = LanguageUtil.getAppLanguage()
                        trackParams["action"] = url
                        // Values from the JSONObject are added after the fixed keys, so a
                        // same-named key such as action replaces the fixed value.
                        if (args.size >= 2 && args[1] is JSONObject) {
                            val utParams = args[1] as? JSONObject
                            utParams?.let {
                                collectStringParams(utParams, trackParams)
                                // Serialised as a JSON string for the next page's UT parameters.
                                val eventArg: JSON = JSONObject(it)
                                UTAnalytics.getInstance().defaultTracker.updateNextPageUtparam(eventArg.toString())
                            }
                        }
                        TrackUtil.trackClickWithParams(this.pageTrack?.getPage(), "Floor_Click", trackParams)
                    }
                }
            }

            // A non-Activity host is replaced by the top tracked Activity, if there is one, and
            // otherwise kept.
            var targetActivity = context
            if (context !is Activity) {
                val topActivity = ActivityTracker.getInstance().topActivity
                targetActivity = topActivity ?: context
            }

            // Navigates directly unless the login path took over the URL.
            if (!navigateWithLogin(targetActivity, url)) {
                Nav.from(targetActivity).toUri(url)
            }
        }
    }

    /**
     * Returns true only for an Activity context whose URL has _login exactly YES. In that case it
     * navigates at once if the PageLifecycle provider is enabled, and otherwise binds a
     * NavLoginCallback with the URL. Any exception here returns false, so the caller navigates
     * directly.
     */
    private fun navigateWithLogin(context: Context, url: String): Boolean {
        try {
            if (context is Activity && "YES" == Uri.parse(url).getQueryParameter("_login")) {
                val authAdapter = ProviderRegistry.getProvider(PageLifecycle::class.java)
                if (authAdapter.isEnabled) {
                    Nav.from(context).toUri(url)
                } else {
                    authAdapter.bindActivity(context, NavLoginCallback(context, url))
                }
                return true
            }
        } catch (e: Exception) {
        }
        return false
    }

    override fun prepareBindEventWithArgs(args: Array<out Any>?, runtimeContext: DXRuntimeContext?) {
    }

    /**
     * 将给定 JSON 对象中所有字符串类型的值提取到 outParams 中。
     */
    private fun collectStringParams(obj: JSONObject?, outParams: MutableMap<String, String>) {
        // Keys are not prefixed by depth, so {a:"1", b:{a:"2"}} leaves a single a entry, whose
        // value depends on visiting order.
        obj?.let {
            for (entry in it.entries) {
                when (val value = entry.value) {
                    is String -> outParams[entry.key] = value
                    // 递归处理嵌套 JSONObject 中的值
                    is JSONObject -> collectStringParams(value, outParams)
                    else -> {
                        // 忽略非字符串、非 JSONObject 的值
                    }
                }
            }
        }
    }
}
