/*
 * Holds the parsed cashier page and drives payment submission through an injected
 * FrontPaymentRepository, which must be set before parseDataJson or submitPayment can do anything.
 * parseDataJson hands the parsed JSON to the repository's render LiveData and attaches it as a
 * source of chosenChannel. Each emission restores cached input for "link" channels, posts submit
 * data for the first PaymentChannel, and stores the data and that channel. ultronData then feeds
 * sdkList and selectedMethodLiveData through Transformations. Validation and submission read those
 * stored values, so they only see data once a render has emitted.
 */
package com.alibaba.global.payment.sdk.front

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.alibaba.fastjson.JSON
import com.alibaba.global.payment.sdk.viewmodel.base.page.BasePageViewModel
import app.data.resource.Resource
import app.livedata.Event
import app.payment.floor.model.FloorModel
import app.core.payment.base.sdk.SdkItem
import app.core.payment.front.engine.channel.ForwardObserver
import app.core.payment.front.engine.channel.Params
import app.core.payment.front.engine.channel.PaymentChannel
import app.core.payment.front.engine.channel.repo.FrontPaymentRepository
import ultron.data.InputCacheManager
import ultron.data.UltronData
import app.core.payment.front.engine.floor.EventSourceFloor
import app.payment.floor.model.base.FloorTrackHandler

open class PaymentFrontEngineViewModel : ViewModel() {
    private val paymentResult = MutableLiveData<Event<String?>>()
    private val submitResult = MutableLiveData<Event<String?>>()

    private val paramsLiveData = MutableLiveData<Event<Params?>>()
    private val chosenChannel = MediatorLiveData<PaymentChannel>()
    val collectDataStore = InputCacheManager()
    val pendingActions = MutableLiveData<Event<(Map<String, Any?>) -> Unit>>()
    private val ultronData = MutableLiveData<UltronData>()
    private val extraParams = mutableMapOf<String, String>()

    /**
     * Set only inside a render emission, so applyPendingJson replays the last JSON that actually
     * rendered.
     */
    private var pendingJson: String? = null

    private val sdkList: LiveData<List<SdkItem>> = Transformations.map(ultronData) { it?.sdkList }

    /**
     * Does nothing before a first successful render, and runCatching swallows any exception thrown
     * while re-parsing.
     */
    fun applyPendingJson() {
        runCatching { pendingJson?.let { parseDataJson(it) } }
    }

    fun collectSdkData(
        nextAction: (Map<String, Any?>) -> Unit,
        errorAction: (Any?) -> Unit
    ) {
        // sdkList is a Transformations.map result, which only computes a value while it has an
        // active observer; with no observer, or no SDK list, neither callback is called.
        val result = mutableMapOf<String, Any>()
        val iterator = sdkList.value?.iterator()
        if (iterator != null) {
            BasePageViewModel.Companion.excuteCollect(iterator, result, nextAction, errorAction)
        }
    }

    fun dispatchCollect(context: Context?, collectData: Map<String, Any?>?) {
        val current = getUltronDataValue()
        // The same params map is used for every confirm item: the "collectParams" entry when it is
        // a map, otherwise an empty map.
        current?.confirmList?.takeIf { it.isNotEmpty() }?.forEach {
            val params = if (collectData != null) collectData["collectParams"] as? Map<String, Any?> ?: mapOf() else mapOf()
            // Items that are not FloorTrackHandler, or a context that is not a FragmentActivity,
            // are skipped silently.
            if (it is FloorTrackHandler && context is FragmentActivity) {
                it.track(context, params)
            }
        }
    }

    fun validateCollect(nextAction: (Map<String, Any?>) -> Unit) {
        val data = getUltronDataValue()
        // With no validate items the flow continues at once with an empty map; otherwise
        // nextAction is handed to whoever observes pendingActions, which must call it to proceed.
        if (data?.validateList.isNullOrEmpty()) {
            nextAction(linkedMapOf())
        } else {
            pendingActions.postValue(Event(nextAction))
        }
    }

    fun putCollectData(key: String, data: Map<String, Any>) {
        // Merges into the cached floor map, so a repeated key keeps the newest value.
        collectDataStore.floorData(key).putAll(data)
    }

    fun getCollectData(key: String): Map<String, Any>? = collectDataStore.floorData(key)

    fun getExtraParams() = extraParams

    fun setRepository(repository: FrontPaymentRepository) {
        this.repository = repository
    }

    fun getRepository(): FrontPaymentRepository? = repository

    private var repository: FrontPaymentRepository? = null

    fun getSdkList() = sdkList

    fun hasChannelList(): Boolean = !getUltronDataValue()?.sdkList.isNullOrEmpty()

    fun getUltronDataValue() = ultronData.value

    fun hasValidateItems(): Boolean = !getUltronDataValue()?.validateList.isNullOrEmpty()

    fun getParamsLiveData() = paramsLiveData

    fun postParams(params: String?, methodCode: String?) {
        paramsLiveData.postValue(Event(Params(params, methodCode)))
    }

    fun clearParams() {
        paramsLiveData.postValue(Event(null))
    }

    fun getPaymentResult() = paymentResult

    fun parseDataJson(dataJson: String?) {
        val root = JSON.parseObject(dataJson)
        val repo = repository
        if (repo != null) {
            // The observer runs only while chosenChannel has active observers, since
            // MediatorLiveData sources are observed only then.
            chosenChannel.addSource(repo.render(root)) { resource: Resource<UltronData>? ->
                val inline = resource?.data?.inlineList
                inline?.filterIsInstance<PaymentChannel>()?.forEach { componentFloorModel ->
                    val fields = componentFloorModel.component?.fields
                    val type = fields?.getString("selectedMethodType")
                    val name = componentFloorModel.component?.fields?.getString("selectedMethod")
                    // Channels of the "link" method type get their cached input back
                    componentFloorModel.collectKey?.takeIf { "link" == type }?.let { key ->
                        componentFloorModel.restoreCollectData(getCollectData(key))
                    }
                }

                // The first PaymentChannel becomes the chosen one; for inlineList [text floor,
                // channel A, channel B] that is A, and with no channel it is null.
                val chosen = resource?.data?.inlineList?.filterIsInstance<PaymentChannel>()?.firstOrNull()
                chosen?.let {
                    val result = repo.buildSubmitData(chosen)
                    paymentResult.postValue(Event(result))
                }

                pendingJson = dataJson
                // Plain value assignment must run on the main thread; it is safe here because
                // mediator source observers are called there.
                ultronData.value = resource?.data
                chosenChannel.value = chosen
            }
        }
    }

    fun submitPayment(context: Context?, cashierToken: String?): LiveData<Resource<UltronData>>? {
        val dataPayload = chosenChannel.value
        // Tracking runs even when the method then returns null for lack of a chosen channel.
        dispatchCollect(context, dataPayload?.collectData)
        val header = chosenChannel.value
        header ?: return null
        // The submit fields are written only when a repository exists. extraParams is merged after
        // ultronVersion, so an extra "ultronVersion" key replaces "3.0".
        return repository?.let {
            header.component?.writeFields("isSubmit", true)
            header.component?.writeFields("cashierOrderToken", cashierToken)
            val merged = mutableMapOf<String, Any?>()
            merged["ultronVersion"] = "3.0"
            merged.putAll(extraParams)
            it.submit(merged, header)
        }
    }

    fun submitValidateResult(
        model: FloorModel,
        successAction: (String?) -> Unit,
        errorAction: (Any?) -> Unit
    ) {
        // Chains validation, then SDK collection, then submit data for the given model. The map
        // passed by validateCollect is ignored, and only collection failures reach errorAction.
        validateCollect {
            collectSdkData(nextAction = {
                val payload = repository?.buildSubmitData(model)
                submitResult.postValue(Event(payload))
                successAction(payload)
            }, errorAction = errorAction)
        }
    }

    fun getChosenChannel() = chosenChannel

    fun hasChannelCode(): Boolean {
        // A null, empty or whitespace-only channel code counts as no code.
        val isNullOrBlank = chosenChannel.value?.channelCode.isNullOrBlank()
        return !isNullOrBlank
    }

    fun getSubmitResult() = submitResult

    /**
     * Event wrapping lets each dismiss request be handled once by observers.
     */
    private val dismissEvent = MutableLiveData<Event<Boolean>>()

    /** Asks the engine to close the cashier container. */
    fun dismiss() {
        dismissEvent.postValue(Event(true))
    }

    fun getDismissEvent() = dismissEvent

    // Single source is returned as is; several sources are merged into one mediator
    private val selectedMethodLiveData: LiveData<Event<FloorModel>> = Transformations.switchMap(ultronData) { data ->
        val sources = data?.getAllComponents()
            ?.filterIsInstance<EventSourceFloor>()
            ?.map { it.floorEvent }
            ?: return@switchMap null
        // A null list from null data or no components also yields a null source, so switchMap
        // drops the previous source and emits nothing new.
        when (sources.size) {
            0 -> null
            1 -> sources[0]
            else -> {
                val merged = MediatorLiveData<Event<FloorModel>>()
                sources.forEach { merged.addSource(it, ForwardObserver(merged)) }
                merged
            }
        }
    }

    fun getSelectedMethodLiveData() = selectedMethodLiveData
}
