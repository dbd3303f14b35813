/*
 * Base floor view model built around one Ultron component. It logs its construction, holds a data
 * context that is bound later, and reads flags from that context's root component. Validation asks
 * the component and wraps the outcome in a VMValidateResult handed to a callback; collectData by
 * default reports success with no data. Tracking looks up a TrackItem per event type in the
 * component's collectRuleList and sends it to TrackingHelper as a page view, a page event or a
 * plain event.
 */
package app.payment.floor.model.base

import android.text.TextUtils
import app.payment.request.AppLogger
import app.payment.request.TrackingHelper
import app.state.AppContextHolder
import com.alibaba.fastjson.JSONObject
import com.alibaba.global.payment.sdk.pojo.TrackItem
import com.alibaba.global.payment.sdk.pojo.VMValidateResult
import com.taobao.android.ultron.common.ValidateResult
import com.taobao.android.ultron.common.model.IDMComponent
import app.feature.floor.Floor
import floor.parse.UltronFloorViewModel
import ultron.data.DMDataContext

open class BaseFloorComponent(val dmComponent: IDMComponent, floorName: String) :
    UltronFloorViewModel(dmComponent, "native", floorName, "") , FloorSelectable {
    init {
        AppLogger.log("PaymentFloorViewModel", "$this Constructor dmComponent: $dmComponent, floorName: $floorName")
    }

    var floorContext : DMDataContext? = null
        private set

    /**
     * The context is stored before the flag check because isLocalCacheDisabled reads floorContext;
     * in the other order it would read the previous context. Only subclasses that also implement
     * FloorLegacyHandler get a refresh.
     */
    fun bindContext(context: DMDataContext) {
        floorContext = context
        if (this is FloorLegacyHandler && !isLocalCacheDisabled()) {
            this.refresh()
        }
    }

    /**
     * Reads the root component's disableLocalCache flag;
     * when set, binding a context skips the legacy refresh. */
    fun isLocalCacheDisabled () : Boolean {
        // Before bindContext, or when the root component or its fields are missing, the chain ends
        // in null and the flag reads false.
        return floorContext?.ultronContext?.rootComponent?.fields?.getBooleanValue("disableLocalCache") ?: false
    }

    open fun isEnabled() = false

    /**
     * Gives false for any other floor, whatever its content.
     */
    override fun sameContent(other: Floor): Boolean {
        return false
    }

    override fun toString(): String {
        val buffer = StringBuilder()
        buffer.append(this.javaClass.simpleName).append("{").append(Integer.toHexString(this.hashCode()))
            .append(" floorType=").append(this.floorType)
            .append(", floorName=").append(this.floorName)
            .append(", floorVersion=").append(this.floorVersion).append(", mDmComponent=").append(this.dmComponent)
            .append("}")
        return buffer.toString()
    }

    open fun validate (resultAction: (Boolean, Any?) -> Unit) {
        AppLogger.log("PaymentFloorViewModel", "$this new validate")
        val validateResult = validateComponent()
        val vmValidateResult = VMValidateResult(this, validateResult)
        vmValidateResult.setValidateState(validateResult.getValidateState())
        vmValidateResult.setValidateFailedMsg(validateResult.getValidateFailedMsg())
        // Both branches pass the same wrapper; only the Boolean, taken from isValidateSuccess,
        // differs.
        vmValidateResult.isValidateSuccess().let { if (it) resultAction(true, vmValidateResult) else resultAction(false, vmValidateResult) }
    }

    private fun validateComponent (): ValidateResult {
        AppLogger.log("PaymentFloorViewModel", "$this componentValidate")
        // A null result from the component becomes a default ValidateResult, so validate always
        // has an object to wrap.
        return dmComponent.validate() ?: ValidateResult()
    }

    open fun collectData(resultAction: (Boolean, Map<String, Any?>?) -> Unit) {
        AppLogger.log("PaymentFloorViewModel", "$this new collectData")
        resultAction(true, null)
    }

    /**
     * Any other type, including null, sends nothing. A missing app key or TrackItem is passed on
     * as an empty string, and a missing TrackItem also gives null params.
     */
    fun trackEvent(type: String?) {
        when (type) {
            "exposure" -> {
                // Each getTrackItem call rebuilds the whole map from the component fields.
                TrackingHelper.trackPageView(AppContextHolder.appKey ?: "", getTrackItem(type)?.getEventName() ?: "", getTrackItem(type)?.trackParams)
            }
            "click",
            "edit" -> {
                TrackingHelper.trackPageEvent(AppContextHolder.appKey ?: "", getTrackItem(type)?.getEventName() ?: "", getTrackItem(type)?.trackParams)
            }
            "custom" -> {
                TrackingHelper.trackEvent(getTrackItem(type)?.getEventName() ?: "", getTrackItem(type)?.trackParams)
            }
        }
    }

    open fun getTrackItem(type: String?): TrackItem? {
        // A null or empty type returns null without parsing the fields.
        return if (TextUtils.isEmpty(type)) {
            null
            } else {
                getTrackParams()?.get(type)
            }
    }

    /**
     * Uses the given fields, or the component's own when none are given. Each collectRuleList
     * entry that is a JSONObject with a String "type" is stored under that type, and a later entry
     * replaces an earlier one with the same type. For example, entries typed click, exposure and
     * click again, plus one with no type, give two keys, and click holds the third entry.
     * runCatching swallows a parse failure and keeps the entries added so far, so the map is
     * returned, possibly empty, rather than null.
     */
    fun getTrackParams (fields: JSONObject? = null): java.util.HashMap<String, TrackItem>? {
        val result = java.util.HashMap<String , TrackItem>()
        (fields?:dmComponent.getFields()).also { it ->
            runCatching {
                it?.getJSONArray("collectRuleList")?.forEach { item ->
                    val value = item as? JSONObject
                    value?.takeIf { it.get("type") is String }?.let {
                        result [it.get("type") as String] = TrackItem(item as JSONObject)
                    }
                }
            }
        }
        return result
    }

    fun isNewInteraction (): Boolean {
        // Reads newInteraction through the same chain as isLocalCacheDisabled, so it is false
        // until a context with that flag is bound.
        return floorContext?.ultronContext?.rootComponent?.fields?.getBooleanValue("newInteraction") ?: false
    }
}
