/*
 * Shows a validation page of floors built from a given UltronData and reports the values it
 * collects. The page view model feeds the floor list to a FloorContainerView, and merges the fee
 * events of every floor that publishes them into validateResult. Each such event triggers
 * submitItem, which runs validateData and then collectData. On error the floor is rolled back and
 * any message is toasted. On success the parent dialog is dismissed and the callback receives the
 * values. ultronData and callback must be set, as create does, before the view is created, because
 * the view model is built lazily from them.
 */
package com.alibaba.global.payment.ui.fragments

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.arch.core.util.Function
import app.feature.floor.Floor
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import app.data.resource.NetworkState
import app.data.resource.Resource
import app.livedata.Event
import app.livedata.EventObserver
import floor.parse.UltronFloorViewModel
import app.payment.floor.model.FloorFeeLive
import ultron.data.UltronData
import app.res.ids2.LayoutRes2
import app.res.ids2.StringIds
import app.res.ids2.ViewIds
import app.payment.floor.actions.BottomSectionFloor
import app.payment.floor.actions.KlarnaFormViewModel
import app.payment.floor.actions.PayButtonComponent
import app.payment.floor.actions.PaymentMethodComponent
import app.payment.floor.actions.RadioItemComponent
import app.payment.floor.actions.RichSelectListComponent
import app.payment.floor.actions.SelectInputComponent
import app.payment.floor.actions.TextInputComponent
import com.alibaba.global.floorcontainer.support.ViewHolderFactory
import com.alibaba.global.floorcontainer.widget.FloorContainerView
import com.alibaba.global.payment.sdk.pojo.VMValidateResult
import com.alibaba.global.payment.sdk.viewmodel.base.page.BasePageViewModel
import com.alibaba.global.payment.ui.viewholder.PaymentAddCardViewHolder
import com.alibaba.global.payment.ui.viewholder.PaymentBottomSectionViewHolder
import com.alibaba.global.payment.ui.viewholder.PaymentDescriptionViewHolder
import com.alibaba.global.payment.ui.viewholder.PaymentIconListViewHolder
import com.alibaba.global.payment.ui.viewholder.PaymentIconTextViewHolder
import com.alibaba.global.payment.ui.viewholder.PaymentImageViewHolder
import com.alibaba.global.payment.ui.viewholder.PaymentKlarnaViewHolder
import com.alibaba.global.payment.ui.viewholder.PaymentMethodItemViewHolder
import com.alibaba.global.payment.ui.viewholder.PaymentNoticeViewHolder
import com.alibaba.global.payment.ui.viewholder.PaymentPayButtonFloorViewHolder
import com.alibaba.global.payment.ui.viewholder.PaymentRadioItemViewHolder
import com.alibaba.global.payment.ui.viewholder.PaymentRichSelectListViewHolder
import com.alibaba.global.payment.ui.viewholder.PaymentSelectInputViewHolder
import com.alibaba.global.payment.ui.viewholder.PaymentShadowViewHolder
import com.alibaba.global.payment.ui.viewholder.PaymentShowMoreViewHolder
import com.alibaba.global.payment.ui.viewholder.PaymentSingleSelectViewHolder
import com.alibaba.global.payment.ui.viewholder.PaymentTextInputViewHolder
import com.alibaba.global.payment.ui.viewholder.PaymentUpdateCreditCardViewHolder
import com.alibaba.global.payment.ui.viewmodel.PaymentAddCardViewModel
import com.alibaba.global.payment.ui.viewmodel.PaymentUpdateCreditCardViewModel

/**
 * Can only reach the parent's title and close button when its parent fragment is a
 * PaymentContainerFragment, and can only dismiss it when the parent is a DialogFragment.
 */
class PaymentValidateFragment : Fragment() {

    interface ValidateCallback {
        fun onValidated(floor: UltronFloorViewModel, values: Map<String, Any>)
        fun onCancel()
    }

    internal var ultronData: UltronData? = null

    internal var callback: ValidateCallback? = null

    /**
     * Built on first read, which is setViewModel in onViewCreated. If ultronData is null at that
     * moment, the cached value stays null and no page is shown. The new UltronData repeats the
     * source's lists except the eighth and ninth arguments, which are fresh empty lists.
     * ViewModelProviders returns an already stored model for this fragment, so the factory only
     * runs when none exists.
     */
    private val validatePageViewModel: ValidatePageViewModel? by lazy {
        ultronData?.let {
            ViewModelProviders.of(this, ViewModelFactory(UltronData(it.headerList, it.validateList, it.footerList, it.popoverList, it.actionList,
                    it.inlineList, it.childrenList, arrayListOf(), arrayListOf(), it.templateList, it.rootComponent))).get(ValidatePageViewModel::class.java)

        }
    }

    private fun notifyParentResumed() {
        val pa = parentFragment
        if (pa is PaymentContainerFragment)
            pa.hideCloseButton()
    }

    /**
     * An empty or null title falls back to the default validation title. Both callers here pass
     * that default title anyway.
     */
    internal fun updateParentTitle(titleString: String?) {
        val pa = parentFragment
        if (pa is PaymentContainerFragment) {
            if (!TextUtils.isEmpty(titleString)) {
                pa.setTitleText(titleString)
            } else {
                pa.setTitleText(getString(StringIds.validateTitle))
            }
        }
    }

    /**
     * Each call observes a new LiveData from submit with the fragment as owner. The initial
     * loading value is neither an error nor a success, so it is ignored.
     */
    private fun submitItem(floor: UltronFloorViewModel) {
        validatePageViewModel?.submit(floor)?.observe(this, Observer<Resource<Map<String, Any>>> { resource: Resource<Map<String, Any>>? ->
            if (resource != null) {
                // error toast
                if (resource.state?.isError == true) {
                    // The floor's data is rolled back before any message is shown, so a failed
                    // submit does not leave half-applied edits on it.
                    floor.data.rollBack()
                    // A null or blank message rolls back silently. This happens whenever the
                    // failure was not a VMValidateResult, because errorBlock then produces a null
                    // message.
                    when (val errorMessage = resource.state?.msg) {
                        null -> {
                        }
                        else -> {
                            if (!errorMessage.isBlank()) {
                                Toast.makeText(this@PaymentValidateFragment.context,
                                        errorMessage,
                                        Toast.LENGTH_LONG).show()
                            }
                        }
                    }
                }
            }
            if (resource?.state == NetworkState.success()) {
                resource?.data?.let { values ->
                    val pa = parentFragment
                    // The parent dialog is dismissed before onValidated runs.
                    if (pa is DialogFragment) {
                        pa.dismiss()
                    }
                    callback?.let { c ->
                        c.onValidated(floor, values)
                    }
                }
            }
        })
    }

    /**
     * Maps each floor model class to the factory that builds its view holder. onViewCreated calls
     * this before the view model is attached to the container.
     */
    internal fun registerViewHolders(vhFactory: ViewHolderFactory) {
        vhFactory.registerByClass(PayButtonComponent::class.java, PaymentPayButtonFloorViewHolder.Factory())
        vhFactory.registerByClass(RadioItemComponent::class.java, PaymentRadioItemViewHolder.Creator())
        vhFactory.registerByClass(PaymentDescriptionViewHolder.DescriptionViewModel::class.java, PaymentDescriptionViewHolder.DescriptionCreator())
        vhFactory.registerByClass(PaymentNoticeViewHolder.NoticeViewModel::class.java, PaymentNoticeViewHolder.NoticeViewHolderFactory())
        vhFactory.registerByClass(PaymentIconListViewHolder.IconListViewModel::class.java, PaymentIconListViewHolder.IconListHolderFactory())
        vhFactory.registerByClass(PaymentIconTextViewHolder.IconTextViewModel::class.java, PaymentIconTextViewHolder.IconTextHolderFactory())
        vhFactory.registerByClass(PaymentImageViewHolder.ImageViewModel::class.java, PaymentImageViewHolder.ImageViewHolderCreator())
        vhFactory.registerByClass(PaymentSingleSelectViewHolder.SingleSelectViewModel::class.java, PaymentSingleSelectViewHolder.SingleSelectViewHolderFactory())
        vhFactory.registerByClass(SelectInputComponent::class.java, PaymentSelectInputViewHolder.SelectInputFactory())
        vhFactory.registerByClass(RichSelectListComponent::class.java, PaymentRichSelectListViewHolder.RichSelectListFactory())
        vhFactory.registerByClass(PaymentShowMoreViewHolder.ShowMoreViewModel::class.java, PaymentShowMoreViewHolder.ShowMoreFactory())
        vhFactory.registerByClass(TextInputComponent::class.java, PaymentTextInputViewHolder.TextInputViewHolderFactory())
        vhFactory.registerByClass(PaymentAddCardViewModel::class.java, PaymentAddCardViewHolder.AddCardViewHolderCreator())
        vhFactory.registerByClass(PaymentUpdateCreditCardViewModel::class.java, PaymentUpdateCreditCardViewHolder.UpdateCardViewHolderFactory())
        vhFactory.registerByClass(KlarnaFormViewModel::class.java, PaymentKlarnaViewHolder.KlarnaViewHolderCreator())
        vhFactory.registerByClass(BottomSectionFloor::class.java, PaymentBottomSectionViewHolder.BottomSectionCreator())
        vhFactory.registerByClass(PaymentMethodComponent::class.java, PaymentMethodItemViewHolder.MethodItemViewHolderCreator())
        vhFactory.registerByClass(PaymentShadowViewHolder.ShadowViewModel::class.java, PaymentShadowViewHolder.ShadowFactory())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // With a null root, the layout params of the XML root are not applied, and the view is not
        // attached here.
        return inflater.inflate(LayoutRes2.fragmentPaymentValidate, null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Fires on every view destruction, whether or not onValidated has already been called.
        callback?.onCancel()
    }

    /**
     * Show and hide transactions do not call onResume, so the parent's close button and title are
     * refreshed here too.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            notifyParentResumed()
            updateParentTitle(getString(StringIds.validateTitle))
        }
    }

    override fun onResume() {
        super.onResume()
        notifyParentResumed()
        updateParentTitle(getString(StringIds.validateTitle))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val floorContainer = view.findViewById<FloorContainerView>(ViewIds.floor_container)
        registerViewHolders(ViewHolderFactory.createFrom(floorContainer))
        // The container is registered as a lifecycle observer so it receives this fragment's
        // lifecycle events.
        lifecycle.addObserver(floorContainer)
        floorContainer.setViewModel(validatePageViewModel)

        // Each fee event from any floor leads to a submit of that floor.
        validatePageViewModel?.validateResult?.observe(this, EventObserver {
            submitItem(it)
        })
    }


    /**
     * Ignores modelClass and always builds a ValidatePageViewModel, cast unchecked to T.
     */
    class ViewModelFactory(private val ultronData: UltronData?) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return ValidatePageViewModel(ultronData) as T
        }

    }

    /**
     * Seeds the base page model with a string LiveData holding an empty string, and with a
     * resource already in the success state carrying the given data.
     */
    internal class ValidatePageViewModel(ultronData: UltronData?) : BasePageViewModel<String>(MutableLiveData<String>().apply {
        value = ""
    }, MutableLiveData<Resource<UltronData>>().apply {
        Resource(NetworkState.success, ultronData)?.let { it1 -> this.value = it1 }
    }) {

        // Whenever the floor list changes, this switches to the stream built by
        // ValidateResultMapper. When the mapper returns null, because no floor publishes fees,
        // validateResult has no source and never emits.
        val validateResult: LiveData<Event<UltronFloorViewModel>> = Transformations.switchMap(getFloorList(), ValidateResultMapper)

        // Validation and collection are chained, so collectData runs only after validateData
        // succeeds. Both share errorBlock, which sets an error value synchronously. Success is
        // delivered with postValue, so observers see it later on the main thread.
        fun submit(viewModel: UltronFloorViewModel): LiveData<Resource<Map<String, Any>>> {
            val result = MediatorLiveData<Resource<Map<String, Any>>>()
            result.value = Resource(NetworkState.loading, null)
            // Only a VMValidateResult supplies a message, taken from its validateFailedMsg. Any
            // other failure value, including null, yields an error state with a null message.
            val errorBlock = { it: Any? ->
                val msg = when (it) {
                    is VMValidateResult -> {
                        it.validateFailedMsg
                    }
                    else -> {
                        null
                    }
                }
                if (msg == null) {
                    result.value = Resource(NetworkState.error(null, null), null)
                } else {
                    result.value = Resource(NetworkState.error(msg, null), null)
                }
            }
            validateData({
                collectData({
                    result.postValue(Resource(NetworkState.success, it))
                }, errorBlock)

            }, errorBlock)
            return result
        }

        // Merges the fee events of all floors that publish them into one stream
        object ValidateResultMapper : Function<List<Floor>?, LiveData<Event<UltronFloorViewModel>>?> {
            override fun apply(input: List<Floor>?): LiveData<Event<UltronFloorViewModel>>? {
                return input?.run {
                    val live = filterIsInstance<FloorFeeLive>().map { it.observeFee() }
                    // With no fee floors the result is null, and with one floor its LiveData is
                    // returned directly. With several, a mediator relays whichever source emitted
                    // last. For example, three fee floors give one mediator with three sources.
                    when (live.size) {
                        0 -> null
                        1 -> live[0]
                        else -> {
                            val temp = MediatorLiveData<Event<UltronFloorViewModel>>()
                            live.forEach { l ->
                                temp.addSource(l, Observer {
                                    temp.value = it
                                })
                            }
                            temp
                        }
                    }
                }
            }
        }
    }

    companion object {

        /**
         * The data and callback are stored in fields, and the bundle set as arguments is empty. A
         * fragment instance recreated by the system through its no-argument constructor therefore
         * has both fields null.
         */
        fun create(ultronData: UltronData?, callback: ValidateCallback?): PaymentValidateFragment {

            val it = PaymentValidateFragment()
            it.ultronData = ultronData
            it.callback = callback

            val bundle = Bundle()
            it.arguments = bundle
            return it
        }
    }
}
