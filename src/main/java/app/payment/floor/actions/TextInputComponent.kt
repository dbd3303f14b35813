/*
 * Backs a text input, optionally with a chosen prefix, holding the selected prefix id and typed
 * text in keyed CachedLiveData stores. collectData writes both into the component, builds a fold
 * title and commit parameters for the caller, and snapshots the stores into cacheStore. refresh
 * restores from that snapshot when both stores are null, then copies valid values into the parsed
 * field data. reset clears the stores but keeps the snapshot. The view holder supplies the legacy
 * action, validity and the raw text for error tracking.
 */
package app.payment.floor.actions

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import app.livedata.Event
import app.payment.floor.model.FloorLabelLive
import app.payment.floor.model.FloorTitleLive
import app.payment.floor.model.base.BaseFloorComponent
import app.payment.floor.model.base.FloorLegacyHandler
import app.payment.request.TrackingHelper
import com.alibaba.fastjson.JSON
import com.alibaba.global.payment.sdk.pojo.TextInputFieldData
import com.alibaba.global.payment.ui.viewholder.PaymentTextInputViewHolder
import com.taobao.android.ultron.common.model.IDMComponent
import ultron.data.CachedLiveData

class TextInputComponent(component: IDMComponent, floorName: String) : BaseFloorComponent(component, floorName), FloorLegacyHandler, FloorLabelLive, FloorTitleLive {
    private var component: IDMComponent = component

    private var viewHolder: PaymentTextInputViewHolder? = null

    private val fieldData = runCatching { JSON.parseObject(component.fields.toString(), TextInputFieldData::class.java) }.getOrNull()

    private val selectPrefixIdStore: CachedLiveData<String> = CachedLiveData("selectPrefixId", this)

    private val inputDataStore: CachedLiveData<String> = CachedLiveData("inputData", this)

    private val cacheStore: CachedLiveData<CacheData> = CachedLiveData("textInputLocalCachedData", this)

    override fun getLegacyAction(): String {
        // Prefers the selected prefix value from the input layout. Otherwise it uses the display
        // text via a string template, which turns a null into the text "null" rather than
        // returning null.
        return viewHolder?.inputLayout?.selectedPrefixValue ?: "${viewHolder?.inputLayout?.inputTextDisplayString}"
    }

    fun isInputPresent(): Boolean {
        // Only the typed text counts. A selected prefix with empty input returns false.
        if (!TextUtils.isEmpty(inputDataStore.value)) {
            return true
        }

        return false
    }

    data class CacheData(var selectPrefixId: String?, var inputData: String?)

    fun saveCache() {
        /**
         * collectData calls this after writing the fields, so the snapshot holds the values just
         * collected.
         */
        cacheStore.value = CacheData(selectPrefixIdStore.value, inputDataStore.value)
    }

    fun collapse() {
        observeTitle().postValue(Event("collapse"))
    }

    private val collapseEvents: MutableLiveData<Event<String>> = MutableLiveData()
    override fun observeTitle(): MutableLiveData<Event<String>> {
        return collapseEvents
    }

    fun getInputDataStore(): CachedLiveData<String> {
        return inputDataStore
    }

    override fun collectData(resultAction: (success: Boolean, formMap: Map<String, Any?>?) -> Unit) {
        component.record()

        if (!TextUtils.isEmpty(selectPrefixIdStore.value)) {
            component.writeFields("selectPrefixId", selectPrefixIdStore.value)
        }

        component.writeFields("value", inputDataStore.value ?: "")
        reportNumericInputError()
        // Example: a prefix entry with id "1" and value "+62" selected and input "8123" give
        // "+628123". With no selection the result is just "8123".
        val foldTitle = "${findPrefixValue() ?: ""}${inputDataStore.value ?: ""}"
        // Both keys fall back to defaults when the field data or its key is null.
        val prefixCommitKey = fieldData?.prefixCommitKey ?: "selectPrefixValue"
        val commitKey = fieldData?.commitKey ?: "value"
        val params = mapOf(
                "selectPrefixId" to selectPrefixIdStore.value,
                prefixCommitKey to (findPrefixValue() ?: ""),
                commitKey to (inputDataStore.value ?: ""))
        val map = mapOf(
                "showEdit" to true,
                "foldTitle" to foldTitle,
                "collectParams" to params)
        saveCache()
        resultAction.invoke(true, map)
    }

    private val actionEvents: MutableLiveData<Event<String>> = MutableLiveData()
    override fun observeLabel(): MutableLiveData<Event<String>> {
        return actionEvents
    }

    fun getSelectPrefixIdStore(): CachedLiveData<String> {
        return selectPrefixIdStore
    }

    override fun reset() {
        // cacheStore is left as is, so a later refresh that finds both stores null restores the
        // last collected values.
        selectPrefixIdStore.postValue(null)
        inputDataStore.postValue(null)
    }

    fun findPrefixValue(): String? {
        // Null when nothing is selected, the field data or its prefix list is missing, or no
        // entry's id matches.
        return fieldData?.prefixList?.find { selectPrefixIdStore.value == it.id }?.value
    }

    fun getFieldData(): TextInputFieldData? {
        return fieldData
    }

    fun isSelectedPrefixValid(): Boolean {
        if (selectPrefixIdStore.value.isNullOrBlank()) {
            return false
        }

        fieldData?.prefixList?.forEach {
            if (selectPrefixIdStore.value == it.id) {
                return true
            }
        }
        return false
    }

    fun setViewHolder(viewHolder: PaymentTextInputViewHolder) {
        this.viewHolder = viewHolder
    }

    // Tracks input that is not purely digits although the field asks for a numeric keyboard
    fun reportNumericInputError() {
        val inputString: String = viewHolder?.inputLayout?.inputTextString ?: ""
        val displayString: String = viewHolder?.inputLayout?.inputTextDisplayString ?: ""
        val inputType = viewHolder?.inputLayout?.inputTextInputType ?: 0
        // Only fields with keyboardType "num" and non-empty raw text are checked. For example,
        // "12a4" is tracked and "1234" is not.
        if (fieldData?.keyboardType == "num" && !TextUtils.isEmpty(inputString)) {
            if (!TextUtils.isDigitsOnly(inputString)) {
                val map = HashMap<String, String>()
                map["inputString"] = inputString
                map["displayString"] = displayString
                map["inputType"] = inputType.toString()
                val fd = JSON.toJSONString(fieldData)
                map["fieldData"] = fd
                map["class"] = "AePayTextInputViewHolder"
                TrackingHelper.trackEvent("AePayEditTextNumTypeError", map)
            }
        }
    }

    override fun getParams(): Map<String, Any?>? {
        // The key is the page's "methodCode" argument (empty if missing) followed by this
        // component's data key. Without a floor context the result is null.
        val code = floorContext?.pageArgs?.get("methodCode") ?: ""
        return floorContext?.inputCacheManager?.floorData("$code${data.key}")
    }

    override fun validate(resultAction: (succeed: Boolean, msg: Any?) -> Unit) {
        val isValid = viewHolder?.inputLayout?.isValid ?: true
        resultAction.invoke(isValid, null)
    }

    override fun refresh() {
        // Restores only when both stores are null. An empty string counts as present and blocks
        // the restore.
        if (selectPrefixIdStore.value == null && inputDataStore.value == null) {
            cacheStore.value?.selectPrefixId?.let {
                selectPrefixIdStore.value = it
            }
            cacheStore.value?.inputData?.let {
                inputDataStore.value = it
            }
        }

        // The prefix id goes into the field data only when it matches an entry in the prefix list.
        if (!TextUtils.isEmpty(selectPrefixIdStore.value) && isSelectedPrefixValid()) {
            fieldData?.selectPrefixId = selectPrefixIdStore.value
        }

        inputDataStore.value?.run {
            if (!TextUtils.isEmpty(this)) {
                fieldData?.value = this
            }
        }
    }
}
