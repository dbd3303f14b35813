/*
 * Sends click and exposure tracking for detail-page components through the page's trackable and a
 * shared exposure manager. The page is held through a weak reference, so every method does nothing
 * once it is gone. Component exposure reads the first "exposure" event of a component and builds a
 * list of argument maps: the event params, plus an spm-cnt entry when the page builds spm codes.
 * It then runs module monitoring and passes the list to markExposure. markExposure adds productId
 * and the new-detail flag, registers the scene on first use, and reports. Each entry point catches
 * exceptions and only logs them.
 */
package detail.floor

import android.text.TextUtils
import app.util.Logger
import app.lifecycle3.ExposureTracker as MultiTrackExposureManager
import app.region.CountryManager
import app.track.util.PageTrackable
import app.track.util.SpmPageTrackable
import app.track.util.TrackUtil
import com.alibaba.fastjson.JSONObject
import com.taobao.android.ultron.common.model.IDMComponent
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap

class UltronExposureTracker(pageTrack: PageTrackable, private val exposureManager: MultiTrackExposureManager) :ExposureTracker{
    private val pageTrackRef = WeakReference(pageTrack)

    override fun trackClick(eventName: String, params: MutableMap<String, String>?, withPageParams: Boolean) {
        try {
            val pageTrackable = pageTrackRef.get()
            if (pageTrackable != null) {
                // If page params are wanted and the caller gave params, the page's kvMap entries
                // are copied into the caller's own map and overwrite keys it shares. With no
                // caller params, kvMap is used as it is. Without page params, the caller's map is
                // used, or a new empty map if it is null.
                val extData = if (withPageParams && params != null && params.isNotEmpty()) {
                    params.putAll(pageTrackable.kvMap)
                    params
                } else if (withPageParams) {
                    pageTrackable.kvMap
                } else {
                    params
                } ?: HashMap()
                val productId = pageTrackable.kvMap?.get("productId")
                if (productId != null) {
                    extData["productId"] = productId
                    //标记一下是新详情页
                    extData["isNewDetail"] = true.toString()
                }
                val page = pageTrackable.page
                // Entries with null values are dropped before the map is passed to TrackUtil.
                val nonNullLinkedHashMap = LinkedHashMap<String, String>().apply {
                    extData.forEach {
                        if (it.value != null) {
                            set(it.key, it.value)
                        }
                    }
                }
                TrackUtil.trackClickWithParams(page, eventName, nonNullLinkedHashMap)
            }
        } catch (e: Exception) {
            Logger.i("UltronTracker", "on user click exception")
        }
    }


    override fun trackComponentExposure(
        isFloorExpo: Boolean,
        comp: IDMComponent?
    ) {
        if (comp != null) {
            try {
                val mutableMap = comp.eventMap
                if (mutableMap != null
                    && mutableMap["exposure"] != null
                    && mutableMap["exposure"]!!.isNotEmpty()
                ) {
                    val exposureList = mutableMap["exposure"]
                    // Only the first exposure event is used; any later ones in the list are
                    // ignored.
                    val firstExposureEventFields =
                        exposureList?.get(0)?.fields
                    if (firstExposureEventFields != null) {
                        val arg =
                            firstExposureEventFields.getString("eventName")
                        val argExt =
                            ArrayList<Map<String, String>>()
                        if (firstExposureEventFields.getJSONObject("params") != null) {
                            val params =
                                firstExposureEventFields.getJSONObject("params")
                            val objMap =
                                HashMap<String, String>()
                            // The params map is the first entry of argExt; an spm-cnt map, if
                            // built, becomes the second.
                            argExt.add(objMap)
                            for (i in params.keys) {
                                val value = params.getString(i)
                                objMap[i] = value
                            }
                        }
                        var exposureId: String? = null
                        if (firstExposureEventFields
                                .getJSONObject("params") != null) {
                            exposureId =  firstExposureEventFields.getJSONObject("params")
                                .getString("uniqueId")
                        }
                        // Without a params uniqueId, the event name doubles as the exposure id.
                        if (exposureId == null){
                            exposureId = arg
                        }
                        val pageTrackable = pageTrackRef.get()
                        if (pageTrackable != null) {
                            val spmCode = comp.data?.getString("spmc")
                            // For example, spmc "a.b" gives ("a", "b") and "a" gives ("a", null).
                            // A missing spmc, or one with three or more parts, gives null and adds
                            // no spm-cnt map.
                            val spmCD = splitSpmCode(spmCode)
                            if (pageTrackable is SpmPageTrackable && spmCD != null) {
                                var spmInitMap = HashMap<String, String>(2)
                                val cnt = pageTrackable.spmTracker.buildSpm(
                                    spmCD.first,
                                    spmCD.second
                                )
                                spmInitMap["spm-cnt"] = cnt
                                argExt.add(spmInitMap)
                            }
                        }

                        monitorComponent(firstExposureEventFields, comp)
                        markExposure(
                            arg,
                            argExt,
                            isFloorExpo,
                            exposureId
                        )
                    }
                }
            } catch (e: Exception) {
                Logger.i("UltronTracker", "exposure exception")
            }
        }
    }

    /**
     * 记录曝光
     * @param scene 场景
     * @param args 埋点参数
     * @param isFloorExpo 是否楼层曝光
     * @param exposureId 曝光的标记，为空时使用scene
     */
    fun markExposure(scene: String, args: List<Map<String, String>?>?, isFloorExpo: Boolean, exposureId:  String?) {
        try {
            val pageTrackable = pageTrackRef.get()
            if (pageTrackable != null) {
                // When no argument list is passed, a one-entry list holding only the page
                // productId is built. If the page has no productId, null is reported.
                val exposureItem = args ?: run {
                    val productId = pageTrackable.kvMap?.get("productId")
                    if (productId != null) {
                        arrayListOf(HashMap<String, String>().apply {
                            set("productId", productId)
                        })
                    } else {
                        null
                    }
                }
                exposureItem?.forEach {
                    // Only mutable maps are tagged. A missing productId becomes the page's value,
                    // or an empty value when the page has none.
                    if (it is MutableMap<String, String>) {
                        if (!it.containsKey("productId")) {
                            val productId = pageTrackable.kvMap["productId"] ?: ""
                            it.put("productId", productId)
                        }
                        it.put("isNewDetail", true.toString())
                    }
                }
                // A null trackers map makes this check false, so no registration happens in that
                // case.
                if (exposureManager.trackers?.containsKey(scene) == false) {
                    //如果不包含这个场景进行注册
                    exposureManager.registerPage(scene, scene)
                }
                // With no exposure id, the scene name is used as the id.
                if (exposureId == null){
                    exposureManager.reportExposureList(scene, scene, exposureItem, isFloorExpo)
                }else{
                    exposureManager.reportExposureList(scene, exposureId, exposureItem, isFloorExpo)
                }


            }
        } catch (e: Exception) {
            Logger.i("UltronTracker", "markExposure exception")
        }
    }

    /**
     * Splits on "." and accepts one or two parts; any other count, or a null code, returns null.
     */
    fun splitSpmCode(spmCode: String?): Pair<String, String?>? {
        val split = spmCode?.split(".")
        split?.let {
            return if (it.size == 1) {
                Pair(it.first(), null)
            } else if (it.size == 2) {
                Pair(it[0], it[1])
            } else {
                null
            }
        }
        return null
    }

    /**
     * 模块监控上报
     */
    fun monitorComponent(expoEvent: JSONObject, component: IDMComponent) {
        // A monitoring event fires only when params.needMonitor is the string "true". It carries
        // the component type and the current country code.
        if (expoEvent.containsKey("params")) {
            val params = expoEvent.getJSONObject("params")
            if (TextUtils.equals(params?.getString("needMonitor"), "true")) {
                TrackUtil.trackEvent(
                    "GOPDetailCompExp",
                    HashMap<String, String>(2).apply {
                        put("moduleName", component.type)
                        put("aeCountry", CountryManager.getInstance().getCountryCode())
                    })
            }
        }
    }

}
