/*
 * Groups search tracking helpers: caching a recent search as one delimited string in preferences,
 * reporting a result click through SFUserTrackUtil, and reading chosen search parameters from an
 * activity's intent. cacheRecentSearch relies on joinKeyParts to build the stored value.
 * trackSrpClick2 merges data from the original click JSON, the page's SPM tracker, its own
 * arguments and the caller's extra parameters into one log map, which it also returns.
 */
package app.search.util

import android.app.Activity
import android.content.Context
import app.prefs.PreferenceManager2
import app.region.CountryManager
import app.region.LanguageManager
import app.track.util.SpmPageTrackable
import app.track.util.SpmTracker
import app.util.StringUtils
import com.alibaba.fastjson.JSONObject
import com.taobao.android.xsearchplugin.unidata.SFUserTrackModel
import com.taobao.android.xsearchplugin.unidata.SFUserTrackUtil
import java.util.HashMap

class SearchTrackUtil {
    companion object {
        @JvmStatic
        fun isTrackingEnabled(): Boolean {
            return true
        }

        /**
         * 缓存最新的搜索关键字
         */
        @JvmStatic
        fun cacheRecentSearch(keyword: String, sug: String?, stampStr: String?, fingerStr: String?, zenvozaStampStr: String?, zenvozaFingerStr: String?) {
            // The value is stored under the keyword itself in a one-entry map; failures from the
            // preference write are printed and not rethrown.
            val recentStr = joinKeyParts(keyword, sug, stampStr, fingerStr, zenvozaStampStr, zenvozaFingerStr, "|-f-|")
            try {
                val map = HashMap<String, String>(1)
                map[keyword] = recentStr
                PreferenceManager2.getInstance().putMapWithLimit("CACHE_RECENTLY_SEARCH", map, 50, keyword)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Joins six fields in fixed order with spliter between them, giving five separators. Empty
         * optional parts become empty strings only when keyword is non-empty. Example: keyword
         * shoes, sug boots, the rest null and spliter |-f-| yield
         * shoes|-f-|boots|-f-||-f-||-f-||-f-|.
         */
        fun joinKeyParts(keyword: String, sug: String?, stampStr: String?, fingerStr: String?, zenvozaStampStr: String?, zenvozaFingerStr: String?, spliter: String): String {
            var sug = sug
            var stampStr = stampStr
            var fingerStr = fingerStr
            var zenvozaStampStr = zenvozaStampStr
            var zenvozaFingerStr = zenvozaFingerStr
            if (StringUtils.isNotEmpty(keyword)) {
                if (!StringUtils.isNotEmpty(sug)) {
                    sug = ""
                }
                if (!StringUtils.isNotEmpty(stampStr)) {
                    stampStr = ""
                }
                if (!StringUtils.isNotEmpty(fingerStr)) {
                    fingerStr = ""
                }
                if (!StringUtils.isNotEmpty(zenvozaStampStr)) {
                    zenvozaStampStr = ""
                }
                if (!StringUtils.isNotEmpty(zenvozaFingerStr)) {
                    zenvozaFingerStr = ""
                }
            }
            val recentStr = StringBuilder(keyword)
                    .append(spliter)
                    .append(sug).append(spliter)
                    .append(stampStr).append(spliter)
                    .append(fingerStr).append(spliter)
                    .append(zenvozaStampStr).append(spliter)
                    .append(zenvozaFingerStr)
                    .toString()
            return recentStr
        }

        @JvmStatic
        fun trackSrpClick2(oriClickResultJson: JSONObject?, pageTrack: SpmPageTrackable?, spmNodeName: String?, index: Long, pageIndex: Int, objectId: String?, pageSize: Int, pagePos: String,
                           query: String?, objectType: String?, extUtParams: JSONObject?): JSONObject? {

            // The returned map is this model's log map after every addition below, so callers see
            // what was handed to trackSrpClick.
            val model = SFUserTrackModel()
            var utPvId: String? = null
            if (oriClickResultJson != null) {
                val logMap = oriClickResultJson.getJSONObject("utLogMap")
                if (logMap != null) {
                    model.utLogMap = logMap
                }
                // The page view id comes from exposure.algo_exp_id; without it pvid stays null.
                val algLog = oriClickResultJson.getJSONObject("exposure")
                if (algLog != null) {
                    utPvId = algLog.getString("algo_exp_id")
                }
            }
            var spmB: String? = null
            // The SPM string is built only when the page resolves to a trackable with a tracker,
            // and pageId is added only in that case. index is passed as text, so index 3 becomes
            // "3".
            if (pageTrack != null && SpmTracker.resolveTrackable(pageTrack) != null) {
                if (SpmTracker.resolveTrackable(pageTrack).getSpmTracker() != null) {
                    spmB = SpmTracker.resolveTrackable(pageTrack).getSpmTracker().buildSpmAndTrack(spmNodeName, "" + index, false)
                    model.putExtraTopParam("pageId", SpmTracker.resolveTrackable(pageTrack).getPageId())
                }
            }
            model.spm = spmB
            model.pvid = utPvId
            model.addUtLogMapKV("x_object_id", objectId)
            model.addUtLogMapKV("x_object_type", objectType)
            model.addUtLogMapKV("pageSize", "" + pageSize)
            model.addUtLogMapKV("pagePos", "" + pagePos)
            model.addUtLogMapKV("listno", "" + index)
            model.addUtLogMapKV("pageIndex", "" + pageIndex)
            model.addUtLogMapKV("scene", "search")
            if (StringUtils.isNotEmpty(query)) {
                model.addUtLogMapKV("query", query)
            }
            model.addUtLogMapKV("countryId", CountryManager.getInstance().countryCode)
            // Falls back to en_US when the app language is null.
            model.addUtLogMapKV("language", if (LanguageManager.getInstance().appLanguage == null) "en_US" else LanguageManager.getInstance().appLanguage)
            // Added last, so any extra key with the same name replaces a value set above, such as
            // scene or query.
            if (extUtParams != null) {
                model.utLogMap.putAll(extUtParams)
            }
            SFUserTrackUtil.getInstance().trackSrpClick(model)
            return model.utLogMap
        }

        /**
         * Intent extra names that extractSearchParams copies, in this order.
         */
        private val trackParamKeys = arrayOf(
                "osf",
                "domainParams",
                "st",
                "selectedSwitches"
        )

        @JvmStatic
        fun extractSearchParams(context: Context?): MutableMap<String, String> {
            val m = HashMap<String, String>()
            if (context is Activity) {
                val intent = context.intent
                for (key in trackParamKeys) {
                    val value = intent.getStringExtra(key)
                    if (StringUtils.isNotEmpty(value)) {
                        m[key] = value!!
                    }
                }
            }
            return m
        }

    }
}
