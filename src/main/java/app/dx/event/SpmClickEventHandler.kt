/*
 * Handles a DinamicX tap event whose first argument is a target URL and whose optional second
 * argument is a JSON object of extra parameters. When the host context and native view are
 * present, it logs the click, then builds click-tracking parameters from the view's spm tag, list
 * position, app language, URL and the flattened extras. The extras are also handed to UT as the
 * next page's parameters. Tracking is skipped without a string tag or page track, but navigation
 * still runs, first through the login check and otherwise straight to the URL.
 */
package app.dx.event

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.view.View
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.bralelix.common.apibase.util.LanguageUtil
import com.bralelix.service.nav.Nav
import com.taobao.android.dinamicx.DXAbsEventHandler
import com.taobao.android.dinamicx.DXRuntimeContext
import com.taobao.android.dinamicx.expression.event.DXEvent
import com.ut.mini.UTAnalytics
import app.track.util.SpmTracker
import app.track.util.TrackUtil
import app.env.ProviderRegistry
import app.view.PageLifecycle
import app.dx.util.DXContextUtil
import app.dx.util.SpmKeys
import app.lifecycle3.ActivityTracker
import h.d.f.a.track.TrackUtils
import h.d.f.a.tracking.DiamondMonitor
import app.util.Logger

public class SpmClickEventHandler : DXAbsEventHandler() {
	/**
	 * Returns true only when the context is an Activity and the URL carries _login=YES; any
	 * exception, such as a failed provider cast, is swallowed and yields false so the caller
	 * navigates directly.
	 */
	fun tryOpenLogin(context: Context, url: String): Boolean {
		try {
			// Urls flagged with _login=YES require a logged-in user before navigating
			if (context is Activity) {
				val uri = Uri.parse(url)
				val loginArg = uri.getQueryParameter("_login")
				if ("YES" == loginArg) {
					val pageLifecycle =
						ProviderRegistry.getProvider(PageLifecycle::class.java)
							as PageLifecycle

					// When isEnabled() is true it navigates at once; otherwise the activity is
					// bound to a NavLoginCallback holding the URL instead of navigating.
					if (pageLifecycle.isEnabled()) {
						Nav.from(context).toUri(url)
					} else {
						pageLifecycle.bindActivity(context,
							NavLoginCallback(context, url))
					}

					return true
				}
			}
		} catch (e: Exception) {
		}

		return false
	}

	/**
	 * Recurses into nested objects, so all string leaves land in one flat map, and a later or
	 * inner key overwrites an earlier one; numbers, booleans and arrays are dropped, e.g.
	 * {"a":"1","b":{"c":"2"},"n":3} adds a=1 and c=2.
	 */
	fun flattenParams(jo: JSONObject?, params: MutableMap<String, String>) {
		if (jo == null) return

		for (entry in jo.entries) {
			val value = entry.value
			if (value is String) {
				val key = entry.key
				params[key] = value
			} else if (value is JSONObject) {
				flattenParams(value, params)
			}
		}
	}

	override fun handleEvent(event: DXEvent?, args: Array<out Any>?, context: DXRuntimeContext?) {
		var ctx: Context? = DXContextUtil.getHostContext(context)

		if (event == null || args == null
			|| args.isEmpty() || context == null
			|| ctx == null) {
			return
		}

		// A non-string first argument leaves urlStr null, so the event does nothing further.
		val urlStr: String? = args.get(0) as? String
		val view: View? = context.nativeView
		val spmPageTrack = TrackUtils.getSpmContext(context)

		if (urlStr != null && view != null) {
			val scmTag = view.getTag(SpmKeys.spmTagKey)
			val listNo = TrackUtils.getRootPosition(context)

			DiamondMonitor.instance.logEvent("click", 
				"click spmPageTrack "
					+ spmPageTrack
					+ " spm = "
					+ scmTag
					+ " , listNo = "
					+ listNo)

			Logger.info(
				"AEDXEventHandler",
				"DXHTapEventHandler view = " + view
					+ ", spm = " + scmTag
					+ ", spmPageTrack = " + spmPageTrack
			)

			if (scmTag is String && spmPageTrack != null) {
				var spmTracker: SpmTracker? = null
				val trackable = SpmTracker.resolveTrackable(spmPageTrack)

				if (trackable != null) {
					spmTracker = trackable.getSpmTracker()
				}

				// Parsing runs before the emptiness check, so an empty tag still reaches the
				// tracker.
				spmTracker?.parseSpm(scmTag)

				if (!TextUtils.isEmpty(scmTag)) {
					// Extras flattened in afterwards can overwrite these keys, e.g. an "action"
					// string in the extras replaces the URL.
					val params: MutableMap<String, String> = mutableMapOf(
						"spm-cnt" to scmTag,
						"listno" to listNo.toString(),
						"_lang" to LanguageUtil.getAppLanguage(),
						"action" to urlStr
					)

					if (args.size >= 2 && args.get(1) is JSONObject) {
						val ext = args.get(1) as? JSONObject
						flattenParams(ext, params)
						// The whole extras object, including non-string values, is serialized for
						// UT, unlike the flattened map.
						val jo: JSON = JSONObject(ext)
						val ut: UTAnalytics = UTAnalytics.getInstance()
						ut.getDefaultTracker().updateNextPageUtparam(jo.toString())
					}

					TrackUtil.trackClickWithParams(
						spmPageTrack.getPage(),
						"Floor_Click",
						params
					)
				}
			}

			// Navigation needs an Activity; fall back to the top one when the host context is not
			if (ctx !is Activity) {
				val topActivity = ActivityTracker.getInstance().getTopActivity()

				if (topActivity != null) {
					ctx = topActivity
				}
			}

			// If no top Activity was found, ctx is still not an Activity, so tryOpenLogin returns
			// false and plain navigation is used.
			if (tryOpenLogin(ctx, urlStr).not()) {
				Nav.from(ctx).toUri(urlStr)
			}
		}
	}

	override fun prepareBindEventWithArgs(args: Array<out Any>?, context: DXRuntimeContext?) {
	}

	public companion object {
		/**
		 * Returns the same fixed constant on every call.
		 */
		@JvmStatic
		public fun getTrackId(): Long {
			return 34696035233L
		}
	}
}
