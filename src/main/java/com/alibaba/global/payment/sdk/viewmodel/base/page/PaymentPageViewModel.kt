/*
 * Drives a payment page: each new params map is re-rendered by the repository, and the result
 * feeds a page title, two submission flows and a set of page-level event streams. Submit runs a
 * chain of callbacks (validateData, collectData, requestCollect, runNextAction), where each stage
 * calls the next only on success and all stages share one errorAction. The maps gathered along the
 * way are merged, used for tracking by confirm-list floors, and attached to the submit result.
 * Each event stream is rebuilt from allComponents through mergeSources, so floors that appear or
 * vanish after a re-render are picked up. pendingNextAction lets the UI resume a submission paused
 * for extra collection.
 */
package com.alibaba.global.payment.sdk.viewmodel.base.page

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import app.data.resource.NetworkState
import app.data.resource.Resource
import app.livedata.Event
import floor.parse.UltronFloorViewModel
import com.alibaba.global.payment.sdk.contract.AsyncCallSource
import com.alibaba.global.payment.sdk.contract.BackEventSource
import com.alibaba.global.payment.sdk.contract.CollapseEventSource
import com.alibaba.global.payment.sdk.contract.CollectParamsEventSource
import com.alibaba.global.payment.sdk.contract.DataEventSource
import com.alibaba.global.payment.sdk.contract.EditEventSource
import com.alibaba.global.payment.sdk.contract.EventSource
import com.alibaba.global.payment.sdk.contract.FlagEventSource
import app.payment.floor.model.FloorActionHandler
import app.payment.floor.model.FloorTransformer
import com.alibaba.global.payment.sdk.contract.LoadEventSource
import com.alibaba.global.payment.sdk.contract.PageEventSource
import com.alibaba.global.payment.sdk.contract.PopEventSource
import com.alibaba.global.payment.sdk.contract.ProgressEventSource
import com.alibaba.global.payment.sdk.contract.RedirectEventSource
import com.alibaba.global.payment.sdk.contract.RefreshEventSource
import com.alibaba.global.payment.sdk.contract.ReloadEventSource
import com.alibaba.global.payment.sdk.contract.SaveEventSource
import com.alibaba.global.payment.sdk.contract.SelectedChannelSource
import com.alibaba.global.payment.sdk.contract.SubmitSource
import com.alibaba.global.payment.sdk.contract.ToastEventSource
import com.alibaba.global.payment.sdk.contract.TrackerEventSource
import app.payment.floor.model.base.BaseFloorComponent
import com.alibaba.global.payment.sdk.contract.floor.model.FloorResetHandler
import app.payment.floor.model.base.FloorTrackHandler
import ultron.data.UltronData
import ultron.data.positionText
import com.alibaba.global.payment.sdk.pojo.VMValidateResult
import com.alibaba.global.payment.sdk.repo.PaymentRepository
import payment.submit.SubmitResult
import app.livedata.ext.switchMap
import kotlin.Pair

/**
 * Collects the live data that every floor of type [T] exposes through [selector]:
 * none gives null, one is returned as is, several are merged into one mediator.
 */
private inline fun <reified T : EventSource, R> List<*>?.mergeSources(selector: (T) -> LiveData<R>): LiveData<R>? {
    // A null list returns null at once, and only items that are T are kept. A list with no
    // matching floor therefore becomes empty and gives null below.
    val sources = this?.filterIsInstance<T>()?.map(selector) ?: return null
    return when (sources.size) {
        0 -> null
        1 -> sources[0]
        else -> MediatorLiveData<R>().apply {
            // All sources write into the one mediator, so the merged stream carries whichever
            // floor emitted last. Values are not combined or queued.
            sources.forEach { source -> addSource(source) { value = it } }
        }
    }
}

/**
 * The second base argument is a switchMap over params, so every new params map triggers
 * repository.render and the previous render's live data is dropped.
 */
open class PaymentPageViewModel constructor(
    private val params: MutableLiveData<Map<String, String?>>,
    private val repository: PaymentRepository,
) :
    BasePageViewModel<Map<String, String?>>(
        params,
        params.switchMap { repository.render(it) } as MutableLiveData<Resource<UltronData>>
    ) {

    companion object {
        val TAG = "PaymentPageViewModel"
    }

    // Set only as a side effect of title's mapping, so it reflects the root fields only once title
    // has an observer. Until then it stays true. Any value other than the string "true", including
    // a missing field, makes it false.
    var newInteraction = true

    val title: LiveData<String> = Transformations.map(rootComponent) {
        // The also block only records the flag. Its value is discarded, and the lambda's result is
        // the title read on the next line.
        it?.fields?.getString("newInteraction").also { value ->
            newInteraction = value == "true"
        }
        it?.fields?.getString("title")
    }

    // The result starts in loading. It then ends either in an error set by errorAction or in the
    // repository's submit state paired with the merged collected data.
    fun submit(context: Context?, viewModel: UltronFloorViewModel): LiveData<Resource<SubmitResult>> {
        val result = MediatorLiveData<Resource<SubmitResult>>()
        result.value = Resource(NetworkState.loading, null)
        // A VMValidateResult carries its validateFailedMsg into the error state. Any other value,
        // such as a Throwable caught in runNextAction, gives an error with no message.
        val errorAction: (Any?) -> Unit = {
            result.value = when (it) {
                is VMValidateResult -> Resource(NetworkState.error(it.validateFailedMsg, null), null)
                else -> Resource(NetworkState.error(null, null), null)
            }
        }
        // Validation runs first, then page collection, then extra collection, then SDK collection,
        // then submit. A failing stage stops the chain there.
        validateData({
            collectData({ collectData: Map<String, Any?> ->
                requestCollect { validateCollectData ->
                    runNextAction({ sdkCollectData ->
                        val data = mutableMapOf<String, Any?>()
                        // The putAll order means later maps win on duplicate keys: if collectData
                        // and sdkCollectData both hold "token", the SDK value is kept.
                        data.putAll(collectData)
                        data.putAll(validateCollectData)
                        data.putAll(sdkCollectData)
                        // Tracking sees the full merged map before the request is sent.
                        dispatchCollectData(context, data)
                        // With no params value, no request is made and the result stays in
                        // loading.
                        this.params.value?.let {
                            viewModel.data.writeFields("submitted", true)
                            val submitResult = repository.submit(it, viewModel)
                            // Each repository emission is re-wrapped: its state passes through and
                            // its data becomes a SubmitResult pairing the response with the merged
                            // map. A null emission sets the result to null.
                            result.addSource(submitResult) { re ->
                                result.value = re?.let {
                                    Resource(it.state, SubmitResult(it.data, data))
                                }
                            }
                        }
                    }, errorAction)
                }
            }, errorAction)
        }, errorAction)

        // Returned while possibly still loading, so callers must observe it rather than read value
        // once.
        return result
    }

    // A shorter path with no extra or SDK collection and no network submit. On success it posts
    // the repository's request data for the floor together with the collected map.
    fun submitSelected(
        context: Context?,
        viewModel: UltronFloorViewModel
    ): LiveData<Resource<Pair<String, Map<String, Any?>>>> {
        val result = MutableLiveData<Resource<Pair<String, Map<String, Any?>>>>()
        result.value = Resource(NetworkState.loading, null)
        val errorAction: (Any?) -> Unit = {
            result.value = when (it) {
                is VMValidateResult -> Resource(NetworkState.error(it.validateFailedMsg, null), null)
                else -> Resource(NetworkState.error(null, null), null)
            }
        }
        validateData({
            collectData({ collectData: Map<String, Any?> ->
                dispatchCollectData(context, collectData)
                viewModel.data.writeFields("submitted", true)
                // postValue delivers the success to the main thread later, whereas errorAction
                // sets value directly.
                result.postValue(Resource(NetworkState.success, Pair(repository.requestData(viewModel), collectData)))
            }, errorAction)
        }, errorAction)

        return result
    }

    // Only confirmList floors that are FloorTrackHandler are tracked, and only when context is a
    // FragmentActivity. A null or empty list returns at once.
    private fun dispatchCollectData(context: Context?, collectData: Map<String, Any?>) {
        if (data.value?.confirmList.isNullOrEmpty()) {
            return
        }

        for (trigger: UltronFloorViewModel in data.value?.confirmList ?: emptyList()) {
            @Suppress("UNCHECKED_CAST")
            val extras = collectData["collectParams"] as? Map<String, Any?> ?: emptyMap()
            if (trigger is FloorTrackHandler && context is FragmentActivity) {
                trigger.track(context, extras)
            }
        }
    }

    // Runs the page's data collectors in turn; any failure is passed to errorAction.
    private fun runNextAction(
        nextAction: (Map<String, Any?>) -> Unit,
        errorAction: (Any?) -> Unit
    ) {
        // Insertion-ordered, so outputs keep the order in which sdkList yields the collectors.
        val map = LinkedHashMap<String, Any>()
        // A throw from any collector or from nextAction is caught and passed to errorAction as a
        // Throwable. If sdkList has no value, nothing runs and nextAction is never called.
        runCatching {
            sdkList.value?.iterator()?.let {
                // excuteCollect walks the iterator, adding each collector's output to map before
                // handing the map to nextAction.
                BasePageViewModel.excuteCollect(it, map, nextAction, errorAction)
            }
        }.onFailure { errorAction(it) }
    }

    // When the SDK has to collect data first, the action is handed over as a pending event.
    private fun requestCollect(nextAction: (Map<String, Any?>) -> Unit) {
        // A non-empty validateList pauses the chain. The continuation is posted on
        // pendingNextAction, and submit goes on only when something invokes it with a map.
        if (!data.value?.validateList.isNullOrEmpty()) {
            pendingNextAction.postValue(Event(nextAction))
            return
        }
        // With nothing to collect, the chain continues at once with an empty map, which adds no
        // keys to the merged data.
        nextAction(LinkedHashMap())
    }

    // Returns null while params has no value; both fetch methods pass the current params to the
    // repository unchanged.
    fun fetchPaymentInfo(viewModel: UltronFloorViewModel): LiveData<Resource<UltronData>>? {
        val params = this.params.value ?: return null
        return repository.asyncRequest(params, viewModel)
    }

    fun fetchSignedPayment(viewModel: UltronFloorViewModel): LiveData<Resource<Pair<UltronData?, ByteArray?>>>? {
        val params = this.params.value ?: return null
        return repository.asyncSubPage(params, viewModel)
    }

    // Only floors implementing FloorResetHandler are reset. A null component list does nothing.
    fun refreshComponents() {
        this.allComponents.value?.filterIsInstance<FloorResetHandler>()?.forEach {
            it.reset()
        }
    }

    // Does nothing while data has no value. Its argument type matches what dataEvent carries.
    fun dispatchAction(action: FloorActionHandler) {
        val data = data.value ?: return
        action.onAction(data)
    }

    // The transformer's output goes to publishValue. The argument type matches what loadEvent
    // carries, and nothing happens while data is empty.
    fun dispatchResultAction(action: FloorTransformer) {
        val data = data.value ?: return
        publishValue(action.transform(data))
    }

    // Floors whose position text is "validate" (any case) are skipped, and any other enabled
    // BaseFloorComponent makes the result true. Example: one enabled floor at position validate
    // plus two disabled floors gives false.
    fun hasValidationErrors(): Boolean {
        var hasError = false
        allComponents.value?.filterIsInstance<BaseFloorComponent>()
            ?.filterNot {
                positionText(it.data).equals("validate", true)
            }
            ?.forEach {
                // no early exit: isEnabled() runs on every component
                if (it.isEnabled()) {
                    hasError = true
                }
            }
        return hasError
    }

    // All the streams below follow allComponents. When the list changes, switchMap drops the old
    // merged source and observes the new one, and it emits nothing new when no floor of that kind
    // exists.
    val selectedChannel: LiveData<Event<UltronFloorViewModel>> = Transformations.switchMap(allComponents) {
        it.mergeSources { source: SelectedChannelSource -> source.selectedChannel }
    }

    val submitAction: LiveData<Event<UltronFloorViewModel>> = Transformations.switchMap(allComponents) {
        it.mergeSources { source: SubmitSource -> source.submit }
    }

    val refreshEvent: LiveData<Event<UltronFloorViewModel>> = Transformations.switchMap(allComponents) {
        it.mergeSources { source: RefreshEventSource -> source.refreshEvent }
    }

    val asyncCall: LiveData<Event<UltronFloorViewModel>> = Transformations.switchMap(allComponents) {
        it.mergeSources { source: AsyncCallSource -> source.asyncCall }
    }

    val pageEvent: LiveData<Event<UltronFloorViewModel>> = Transformations.switchMap(allComponents) {
        it.mergeSources { source: PageEventSource -> source.openPageEvent }
    }

    val editEvent: LiveData<Event<UltronFloorViewModel>> = Transformations.switchMap(allComponents) {
        it.mergeSources { source: EditEventSource -> source.editEvent }
    }

    val saveEvent: LiveData<Event<String>> = Transformations.switchMap(allComponents) {
        it.mergeSources { source: SaveEventSource -> source.saveEvent }
    }

    val pageEventAction: LiveData<Event<String>> = Transformations.switchMap(allComponents) {
        it.mergeSources { source: PopEventSource -> source.popEvent }
    }

    val loadEvent: LiveData<Event<FloorTransformer>> = Transformations.switchMap(allComponents) {
        it.mergeSources { source: LoadEventSource -> source.loadEvent }
    }

    val dataEvent: LiveData<Event<FloorActionHandler>> = Transformations.switchMap(allComponents) {
        it.mergeSources { source: DataEventSource -> source.dataEvent }
    }

    val reloadEvent: LiveData<Event<String>> = Transformations.switchMap(allComponents) {
        it.mergeSources { source: ReloadEventSource -> source.reloadEvent }
    }

    val redirectEvent: LiveData<Event<String>> = Transformations.switchMap(allComponents) {
        it.mergeSources { source: RedirectEventSource -> source.redirectEvent }
    }

    val collapseEvent: LiveData<Event<String>> = Transformations.switchMap(allComponents) {
        it.mergeSources { source: CollapseEventSource -> source.collapseEvent }
    }

    val trackerEvent: LiveData<Event<UltronFloorViewModel>> = Transformations.switchMap(allComponents) {
        it.mergeSources { source: TrackerEventSource -> source.trackerEvent }
    }

    val flagEvent = Transformations.switchMap(allComponents) {
        it.mergeSources { source: FlagEventSource -> source.flagEvent }
    }

    // Typed as MutableLiveData, so holders of this view model can also set a toast value on it.
    val toastEvent = Transformations.switchMap(allComponents) {
        it.mergeSources { source: ToastEventSource -> source.toastEvent }
    } as MutableLiveData<Event<String?>>

    val collectParamsEvent = Transformations.switchMap(allComponents) {
        it.mergeSources { source: CollectParamsEventSource -> source.collectParamsEvent }
    }

    val progressEvent = Transformations.switchMap(allComponents) {
        it.mergeSources { source: ProgressEventSource -> source.progressEvent }
    }

    val backEvent = Transformations.switchMap(allComponents) {
        it.mergeSources { source: BackEventSource -> source.backEvent }
    }

    // Filled by requestCollect. Invoking the held function with a map resumes submit, which uses
    // that map as validateCollectData.
    val pendingNextAction = MutableLiveData<Event<(Map<String, Any?>) -> Unit>>()
}
