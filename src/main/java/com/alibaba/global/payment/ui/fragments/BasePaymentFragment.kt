/*
 * Hosts a server-driven payment page: a subclass supplies the page view model, scene name and
 * component binding, and this base wires the view model's LiveData events to network calls,
 * dialogs, navigation and loading or error display. onViewCreated runs a fixed sequence: it builds
 * a ViewHolderRegistrar, stores it on an activity-scoped shared view model, registers parsers,
 * lets the subclass bind components, hands over the DinamicX engine router and finally subscribes
 * to the event streams. Every network call flows through handleNetworkState, which toggles
 * loading, reports errors and, only on the shared success state, publishes returned data into the
 * page view model. Floor view models seen in the filtered list are tracked so each is cleared once
 * it leaves the list or the fragment is destroyed.
 */
package com.alibaba.global.payment.ui.fragments

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.alibaba.arch.Status
import com.alibaba.global.floorcontainer.support.ViewHolderFactory
import com.alibaba.global.payment.sdk.floorcontainer.UltronParser
import com.alibaba.global.payment.sdk.request.RequestHelper
import com.alibaba.global.payment.sdk.viewmodel.base.page.PaymentPageViewModel
import com.alibaba.global.payment.ui.pojo.ErrorInfo
import com.alibaba.global.payment.ui.viewholder.PaymentAddCardViewHolder
import com.alibaba.global.payment.ui.viewholder.PaymentBannerViewHolder
import com.alibaba.global.payment.ui.viewholder.PaymentBottomSectionViewHolder
import com.alibaba.global.payment.ui.viewholder.PaymentCodeViewHolder
import com.alibaba.global.payment.ui.viewholder.PaymentDescriptionViewHolder
import com.alibaba.global.payment.ui.viewholder.PaymentGopBannerViewHolder
import com.alibaba.global.payment.ui.viewholder.PaymentIconListViewHolder
import com.alibaba.global.payment.ui.viewholder.PaymentIconTextViewHolder
import com.alibaba.global.payment.ui.viewholder.PaymentImageViewHolder
import com.alibaba.global.payment.ui.viewholder.PaymentInstallmentViewHolder
import com.alibaba.global.payment.ui.viewholder.PaymentKlarnaViewHolder
import com.alibaba.global.payment.ui.viewholder.PaymentMethodItemViewHolder
import com.alibaba.global.payment.ui.viewholder.PaymentNoticeViewHolder
import com.alibaba.global.payment.ui.viewholder.PaymentPayButtonFloorViewHolder
import com.alibaba.global.payment.ui.viewholder.PaymentPaymentDescriptionViewHolder
import com.alibaba.global.payment.ui.viewholder.PaymentPromotionViewHolder
import com.alibaba.global.payment.ui.viewholder.PaymentRadioItemViewHolder
import com.alibaba.global.payment.ui.viewholder.PaymentResultContentOperationViewHolder
import com.alibaba.global.payment.ui.viewholder.PaymentResultDescriptionViewHolder
import com.alibaba.global.payment.ui.viewholder.PaymentResultFeedbackViewHolder
import com.alibaba.global.payment.ui.viewholder.PaymentResultFooterOperationViewHolder
import com.alibaba.global.payment.ui.viewholder.PaymentRichSelectListViewHolder
import com.alibaba.global.payment.ui.viewholder.PaymentSelectInputViewHolder
import com.alibaba.global.payment.ui.viewholder.PaymentShadowViewHolder
import com.alibaba.global.payment.ui.viewholder.PaymentShowMoreViewHolder
import com.alibaba.global.payment.ui.viewholder.PaymentSingleSelectViewHolder
import com.alibaba.global.payment.ui.viewholder.PaymentTextInputViewHolder
import com.alibaba.global.payment.ui.viewholder.PaymentUpdateCreditCardViewHolder
import com.alibaba.global.payment.ui.viewmodel.PaymentAddCardViewModel
import com.alibaba.global.payment.ui.viewmodel.PaymentUpdateCreditCardViewModel
import com.bralelix.android.ktx.arch.lazyNone
import com.taobao.android.dinamicx.DXEngineConfig
import com.taobao.android.dinamicx.DinamicXEngineRouter
import app.data.resource.NetworkState
import app.data.resource.Resource
import app.livedata.Event
import app.livedata.EventObserver
import app.feature.floor.Floor
import floor.parse.FloorDelegate
import floor.parse.UltronFloorViewModel
import app.state.AppContextHolder
import app.callback.GooglePayViewModel
import app.callback.ViewModelFactories
import floor.callback.FloorViewModel as PaymentInternalViewModel
import floor.callback.ViewHolderCallback
import floor.callback.ViewHolderRegistrar
import app.core.payment.sdk.kit.floor.UltronSubPageViewModel
import app.payment.floor.model.base.FloorDataListener
import app.payment.floor.model.base.FloorNavigator
import app.payment.floor.model.base.FloorTextProvider
import app.payment.floor.model.base.FloorViewModel as PopoverFloor
import app.bridge.ImageLoaderHolder
import payment.submit.SubmitResult
import ultron.data.CustomParserRegistry
import app.core.payment.ui.R
import payment.ui.page.PaymentDialogFragment
import app.payment.floor.actions.BottomSectionFloor
import app.payment.floor.actions.CardDdcFloor
import app.payment.floor.actions.InstallmentFloor
import app.payment.floor.actions.KlarnaFormViewModel
import app.payment.floor.actions.PayButtonComponent
import app.payment.floor.actions.PaymentMethodComponent
import app.payment.floor.actions.PlaceOrderResultAction
import app.payment.floor.actions.RadioItemComponent
import app.payment.floor.actions.RichSelectListComponent
import app.payment.floor.actions.SelectInputComponent
import app.payment.floor.actions.TextInputComponent
import app.core.payment.ui.util.FocusHelper

/**
 * Subclasses must implement createViewModel, getSceneName and bindComponents; the other open hooks
 * default to doing nothing, so a subclass that skips showLoading, hideLoading or showError gets no
 * visible loading or error UI from this class.
 */
abstract class BasePaymentFragment : Fragment(), ViewHolderCallback {

    /**
     * Holds the popover dialog last shown for popoverList; it is dismissed when a request starts
     * running, when flagEvent or pageLoading turns loading on, or when progressEvent fires true.
     */
    var popupDialog: PaymentDialogFragment? = null

    val params: HashMap<String, String> = HashMap()

    /**
     * Created on first access by calling the subclass's createViewModel, so a subclass must be
     * able to build it by the time anything reads viewModel.
     */
    val viewModel: PaymentPageViewModel by lazyNone { createViewModel() }

    /**
     * Scoped to the host activity rather than this fragment, so other fragments in the same
     * activity share the registrar stored here and the session used to authenticate a
     * CardDdcFloor.
     */
    private val internalViewModel: PaymentInternalViewModel by lazyNone {
        ViewModelProviders.of(requireActivity()).get(PaymentInternalViewModel::class.java)
    }

    /**
     * Floor view models currently shown in the filtered list; being a set, a model that appears
     * twice is tracked and cleared once.
     */
    private val pendingModels = mutableSetOf<UltronFloorViewModel>()

    /**
     * Built during construction, before any lifecycle callback, so floorAdapter can take it in its
     * own initializer; the same router is later passed to onEngineReady.
     */
    private val engineRouter = createEngineRouter()

    val floorAdapter = FloorDelegate(engineRouter)

    abstract fun createViewModel(): PaymentPageViewModel

    /**
     * The returned name becomes AppContextHolder.appKey in onActivityCreated.
     */
    abstract fun getSceneName(): String

    open fun registerParsers(parserRegister: UltronParser.ParserRegister) {}

    abstract fun bindComponents(view: View, paymentComponentEngine: ViewHolderRegistrar)

    /**
     * Called during onViewCreated with the router built at construction, after bindComponents and
     * before the observers are attached.
     */
    open fun onEngineReady(dxEngine: DinamicXEngineRouter) {}

    open fun showLoading() {}

    open fun hideLoading() {}

    open fun showError(errorInfo: ErrorInfo) {}

    open fun onRequestSucceeded() {}

    /**
     * Raising this as a request's exception makes handleNetworkState show its message through
     * showError instead of a toast.
     */
    class FailedViewException(message: String) : Exception(message)

    fun createEngineRouter(): DinamicXEngineRouter {
        return DinamicXEngineRouter(
            DXEngineConfig.Builder("payment")
                .withUsePipelineCache(true)
                .withDowngradeType(2)
                .build()
        )
    }

    /**
     * Fetches payment info for the model and, when the call reaches the shared success state,
     * publishes its data into the page view model; a loading indicator is shown while it runs.
     */
    @SuppressLint("FragmentLiveDataObserve")
    fun observeAsyncCall(model: UltronFloorViewModel) {
        viewModel.fetchPaymentInfo(model)?.observe(this, Observer {
            handleNetworkState(it?.state) {
                viewModel.publishValue(it?.data)
            }
        })
    }

    /**
     * Same flow as observeAsyncCall but passes showLoading false, so the loading indicator and
     * popover are left untouched while errors are still reported and success data still published.
     */
    fun observeAsyncCallBackground(model: UltronFloorViewModel) {
        viewModel.fetchPaymentInfo(model)?.observe(this, Observer {
            handleNetworkState(it?.state, false) {
                viewModel.publishValue(it?.data)
            }
        })
    }

    /**
     * Fetches the signed-payment result for a page or edit event; the pair's first value, when
     * present, is page data to publish, otherwise the second value goes raw to onPluginResult with
     * the model's method code, or an empty code when the model is not an UltronSubPageViewModel.
     */
    @SuppressLint("FragmentLiveDataObserve")
    private fun observeSubPage(model: UltronFloorViewModel) {
        viewModel.fetchSignedPayment(model)?.observe(this, Observer {
            // The model's data is rolled back as soon as the call ends, whether it succeeded or
            // failed, before the result is handled below.
            if (it?.state?.status == Status.SUCCESS) model.data.rollBack()
            else if (it?.state?.status == Status.ERROR) model.data.rollBack()
            handleNetworkState(it?.state) {
                val first = it?.data?.first
                if (first != null) {
                    viewModel.publishValue(first)
                } else {
                    val methodCode = if (model is UltronSubPageViewModel) model.methodCode else ""
                    val data = it?.data?.second
                    onPluginResult(data, methodCode)
                }
            }
        })
    }

    /**
     * Shows a validation sheet over the page; submitAction observers are removed first so no
     * submit runs while it is open, and only onCancel subscribes submitModel again. Any exception
     * inside is swallowed by runCatching, and nothing is shown when the context is not a
     * FragmentActivity.
     */
    open fun showValidateDialog(nextAction: (Map<String, Any?>) -> Unit) {
        runCatching {
            viewModel.submitAction.removeObservers(this)
            val manager = (context as? FragmentActivity)?.supportFragmentManager ?: return
            // Dismissing an earlier sheet under the same tag keeps at most one validation sheet
            // from this path open.
            dismissValidateFragment()
            hideLoading()
            val validateFragment = PaymentValidateFragment.create(viewModel.data.value, object : PaymentValidateFragment.ValidateCallback {
                // Validated fields are handed to the caller's next action; submit observation is
                // not restored on this path.
                override fun onValidated(model: UltronFloorViewModel, collectData: Map<String, Any>) {
                    nextAction(collectData)
                }

                override fun onCancel() {
                    viewModel.submitAction.observe(this@BasePaymentFragment, EventObserver(::submitModel))
                }
            })
            // The tag here is the one dismissValidateFragment looks up; the sheet is shown with a
            // fixed height at a height fraction of 0.5.
            PaymentContainerFragment.create(validateFragment, PaymentContainerFragment.HeightScale.FIX_HEIGHT).apply {
                setHeightPercent(0.5)
            }.show(manager, "AEPaymentValidateFragment")
        }
    }

    /**
     * Works in three passes over one state: the loading indicator (skipped when showLoading is
     * false), then error reporting, then success. Errors are reported by first match: a
     * FailedViewException goes to showError and hides loading; otherwise a non-empty message
     * becomes a long toast; otherwise an UnknownException shows the generic payment error string;
     * any other error shows nothing. For example an error with message "Declined" and a plain
     * exception yields only a toast reading "Declined".
     */
    fun handleNetworkState(networkState: NetworkState?, showLoading: Boolean = true, successRun: () -> Unit) {
        if (showLoading) {
            when (networkState?.status) {
                // A running request also dismisses any open popover dialog.
                Status.RUNNING -> {
                    showLoading()
                    popupDialog?.dismissAllowingStateLoss()
                }
                Status.SUCCESS, Status.ERROR -> {
                    hideLoading()
                }
                else -> {}
            }
        }
        networkState?.let {
            if (it.isError) {
                when {
                    it.exception is FailedViewException -> {
                        showError(ErrorInfo().apply {
                            this.errMsg = it.msg
                        })
                        hideLoading()
                    }
                    !TextUtils.isEmpty(it.msg) -> {
                        Toast.makeText(context, it.msg, Toast.LENGTH_LONG).show()
                    }
                    it.exception is RequestHelper.UnknownException -> {
                        Toast.makeText(context, R.string.common_payment_err, Toast.LENGTH_LONG).show()
                    }
                }
            }
        }
        // Success is recognised by equality with the shared success state, not by status alone, so
        // successRun runs only for that exact state.
        if (networkState == NetworkState.success) {
            // Loading is hidden here even when showLoading was false, and onRequestSucceeded runs
            // before the caller's successRun.
            hideLoading()
            onRequestSucceeded()
            successRun()
        }
    }

    fun dismissPopupDialog() {
        popupDialog?.dismiss()
    }

    /**
     * Looks up the validation sheet by the tag showValidateDialog uses and dismisses it only if it
     * is a PaymentContainerFragment; any failure is swallowed.
     */
    fun dismissValidateFragment() {
        runCatching {
            val fragment = (context as? FragmentActivity)?.supportFragmentManager?.findFragmentByTag("AEPaymentValidateFragment")
            (fragment as? PaymentContainerFragment)?.dismiss()
        }
    }

    /**
     * With newInteraction set, focus moves to an invalid input in the view through FocusHelper;
     * otherwise the first selected RadioItemComponent in the floor list is switched to edit mode,
     * and nothing happens if none is selected or the list has no value.
     */
    private fun focusInvalidFloor() {
        if (viewModel.newInteraction) {
            FocusHelper.focusInvalid(view)
        } else {
            viewModel.getFloorList().value?.let { ls ->
                val floor = ls.filterIsInstance<RadioItemComponent>().firstOrNull { it.isItemSelected }
                floor?.showEdit()
            }
        }
    }

    /**
     * Opens the result's redirect URL through the shared navigator and then finishes the host
     * activity; with no activity attached neither step runs, and a null navigator still lets the
     * activity finish.
     */
    private fun openUrlAndFinish(actionViewModel: PlaceOrderResultAction) {
        val url = actionViewModel.redirectUrl
        val activity = activity ?: kotlin.run {
            return
        }
        ImageLoaderHolder.navigator?.navigate(activity, url, null, null)
        activity.finish()
    }

    /**
     * Subscribes every page event with this fragment as lifecycle owner; most streams are Event
     * wrappers read through EventObserver, while sdkList, pageLoading, pageError and filteredList
     * use plain observers that see each value.
     */
    @SuppressLint("FragmentLiveDataObserve")
    open fun bindViewModels() {
        // A channel change and an explicit async call both trigger the same fetch-and-publish
        // flow.
        viewModel.selectedChannel.observe(this, EventObserver(::observeAsyncCall))
        viewModel.submitAction.observe(this, EventObserver(::submitModel))
        viewModel.refreshEvent.observe(this, EventObserver {
            viewModel.refresh()
        })
        viewModel.asyncCall.observe(this, EventObserver(::observeAsyncCall))
        // Page and edit events share the signed-payment flow in observeSubPage.
        viewModel.pageEvent.observe(this, EventObserver(::observeSubPage))
        viewModel.editEvent.observe(this, EventObserver(::observeSubPage))
        viewModel.loadEvent.observe(this, EventObserver {
            viewModel.dispatchResultAction(it)
        })
        viewModel.dataEvent.observe(this, EventObserver {
            viewModel.dispatchAction(it)
        })
        // Only the first PlaceOrderResultAction in the list is acted on, and it ends the page by
        // redirecting.
        viewModel.actionList.observe(this, EventObserver { floorList ->
            floorList?.filterIsInstance<PlaceOrderResultAction>()?.firstOrNull()?.let { actionViewModel ->
                openUrlAndFinish(actionViewModel)
            }
        })
        // A dialog is created only when the list holds at least one PopoverFloor; other floors are
        // dropped. The host is cast to FragmentActivity for its fragment manager.
        viewModel.popoverList.observe(this, EventObserver { floorList ->
            floorList?.filterIsInstance<PopoverFloor>()?.takeIf { it.isNotEmpty() }?.let { validList ->
                popupDialog = PaymentDialogFragment.create(viewModel, validList)
                val fragmentManager = (activity as FragmentActivity).supportFragmentManager
                popupDialog?.show(fragmentManager, "PaymentPopoverDialogFragment")
            }
        })
        // A non-empty back message becomes a long toast; null or empty messages are ignored.
        viewModel.backEvent.observe(this, EventObserver {
            if (it?.isNotEmpty() == true) {
                Toast.makeText(context, it, Toast.LENGTH_LONG).show()
            }
        })
        // True dismisses the popover and shows loading; false hides loading.
        viewModel.flagEvent.observe(this, EventObserver {
            if (it) {
                popupDialog?.dismissAllowingStateLoss()
                showLoading()
            } else {
                hideLoading()
            }
        })
        viewModel.pendingNextAction.observe(this, EventObserver(::showValidateDialog))
        // Each FloorNavigator in the list navigates with the text of the first FloorTextProvider
        // from the current floor list, or with a null label if there is none.
        viewModel.sdkList.observe(this, object : Observer<List<Floor>?> {
            override fun onChanged(floorList: List<Floor>?) {
                val floor = viewModel.getFloorList().value?.filterIsInstance<FloorTextProvider>()?.firstOrNull()
                val label = floor?.text
                floorList?.forEach {
                    if (it is FloorNavigator) {
                        it.navigate(activity, label)
                    }
                }
            }
        })
        // Same loading toggle as flagEvent, except that a null value counts as false and hides
        // loading.
        viewModel.pageLoading.observe(this, object : Observer<Boolean?> {
            override fun onChanged(showLoading: Boolean?) {
                if (showLoading == true) {
                    popupDialog?.dismissAllowingStateLoss()
                    showLoading()
                } else {
                    hideLoading()
                }
            }
        })
        // An error is shown only when the flag is true and the view model's state value is
        // non-null; a false or null flag, or a missing state, calls onRequestSucceeded instead.
        viewModel.pageError.observe(this, object : Observer<Boolean?> {
            override fun onChanged(showError: Boolean?) {
                viewModel.getState().value.takeIf { showError == true }?.let {
                    showError(ErrorInfo().apply {
                        errMsg = it.msg
                    })
                } ?: kotlin.run {
                    onRequestSucceeded()
                }
            }
        })
        // Templates reach the floor adapter only when the list is non-empty.
        viewModel.templateList.observe(this, EventObserver {
            if (!it.isNullOrEmpty()) {
                floorAdapter.prepare(it)
            }
        })
        // Sends the collected params to every FloorDataListener in the current filtered list;
        // peekContent reads that list without consuming its event, and nothing happens before the
        // list has a value.
        viewModel.collectParamsEvent.observe(this, EventObserver {
            viewModel.filteredList.value?.peekContent()?.let { filterF ->
                filterF.filterIsInstance<FloorDataListener>().forEach { co ->
                    co.onData(it)
                }
            }
        })
        viewModel.progressEvent.observe(this, EventObserver {
            if (it) {
                popupDialog?.dismissAllowingStateLoss()
            }
        })
        // Observers the activity held on trackerEvent are removed before this fragment subscribes;
        // a CardDdcFloor next page starts authentication on the shared session with its fields.
        // Nothing subscribes when the host is not a FragmentActivity.
        val fragmentActivity = activity
        if (fragmentActivity is FragmentActivity) {
            viewModel.trackerEvent.removeObservers(fragmentActivity)
            viewModel.trackerEvent.observe(this, EventObserver { nextPage ->
                if (nextPage is CardDdcFloor) {
                    internalViewModel.session.startAuthentication(fragmentActivity, nextPage.data.fields)
                }
            })
        }
        // Keeps pendingModels equal to the UltronFloorViewModels in the latest list: models
        // dropped from it are cleared, new ones are added. For example with {A, B} tracked and a
        // new list [B, C], A is removed and cleared and the set becomes {B, C}; a null list clears
        // and empties everything.
        viewModel.filteredList.observe(this, object : Observer<Event<List<Floor>?>> {
            override fun onChanged(event: Event<List<Floor>?>) {
                val t = event.peekContent()?.filterIsInstance<UltronFloorViewModel>()
                if (t != null) {
                    // Release models that are no longer part of the list
                    val iterator = pendingModels.iterator()
                    while (iterator.hasNext()) {
                        val exist = iterator.next()
                        if (!t.contains(exist)) {
                            iterator.remove()
                            exist.onCleared()
                        }
                    }
                    pendingModels.addAll(t)
                } else {
                    pendingModels.forEach { it.onCleared() }
                    pendingModels.clear()
                }
            }
        })
        // A collapse event moves focus to the invalid or selected floor.
        viewModel.collapseEvent.observe(this, EventObserver {
            focusInvalidFloor()
        })
    }

    /**
     * A null or empty title leaves the activity title unchanged.
     */
    open fun setPageTitle(title: String?) {
        if (!TextUtils.isEmpty(title)) {
            activity?.title = title
        }
    }

    /**
     * Receives the raw bytes when a signed-payment result carries no page data; the default
     * ignores them.
     */
    open fun onPluginResult(result: ByteArray?, methodCode: String) {}

    /**
     * Submits through the view model; success publishes the result's ultron data, and an error
     * rolls the model's data back after the error has been reported.
     */
    @SuppressLint("FragmentLiveDataObserve")
    fun submitModel(model: UltronFloorViewModel) {
        viewModel.submit(context, model).observe(this, object : Observer<Resource<SubmitResult>?> {
            override fun onChanged(res: Resource<SubmitResult>?) {
                handleNetworkState(res?.state) {
                    viewModel.publishValue(res?.data?.ultronData)
                }
                if (res?.state?.isError == true) {
                    model.data.rollBack()
                }
            }
        })
    }

    /**
     * Maps each floor model class to a view holder factory on the given ViewHolderFactory.
     */
    override fun registerFactory(vhFactory: ViewHolderFactory) {
        vhFactory.registerByClass(PayButtonComponent::class.java, PaymentPayButtonFloorViewHolder.Factory())
        vhFactory.registerByClass(RadioItemComponent::class.java, PaymentRadioItemViewHolder.Creator())
        vhFactory.registerByClass(PaymentDescriptionViewHolder.DescriptionViewModel::class.java, PaymentDescriptionViewHolder.DescriptionCreator())
        vhFactory.registerByClass(PaymentNoticeViewHolder.NoticeViewModel::class.java, PaymentNoticeViewHolder.NoticeViewHolderFactory())
        vhFactory.registerByClass(PaymentIconListViewHolder.IconListViewModel::class.java, PaymentIconListViewHolder.IconListHolderFactory())
        vhFactory.registerByClass(PaymentIconTextViewHolder.IconTextViewModel::class.java, PaymentIconTextViewHolder.IconTextHolderFactory())
        vhFactory.registerByClass(PaymentImageViewHolder.ImageViewModel::class.java, PaymentImageViewHolder.ImageViewHolderCreator())
        vhFactory.registerByClass(PaymentSingleSelectViewHolder.SingleSelectViewModel::class.java, PaymentSingleSelectViewHolder.SingleSelectViewHolderFactory())
        vhFactory.registerByClass(SelectInputComponent::class.java, PaymentSelectInputViewHolder.SelectInputFactory())
        vhFactory.registerByClass(InstallmentFloor::class.java, PaymentInstallmentViewHolder.InstallmentViewHolderCreator())
        vhFactory.registerByClass(RichSelectListComponent::class.java, PaymentRichSelectListViewHolder.RichSelectListFactory())
        vhFactory.registerByClass(PaymentShowMoreViewHolder.ShowMoreViewModel::class.java, PaymentShowMoreViewHolder.ShowMoreFactory())
        vhFactory.registerByClass(TextInputComponent::class.java, PaymentTextInputViewHolder.TextInputViewHolderFactory())
        vhFactory.registerByClass(PaymentAddCardViewModel::class.java, PaymentAddCardViewHolder.AddCardViewHolderCreator())
        vhFactory.registerByClass(PaymentUpdateCreditCardViewModel::class.java, PaymentUpdateCreditCardViewHolder.UpdateCardViewHolderFactory())
        vhFactory.registerByClass(KlarnaFormViewModel::class.java, PaymentKlarnaViewHolder.KlarnaViewHolderCreator())
        vhFactory.registerByClass(BottomSectionFloor::class.java, PaymentBottomSectionViewHolder.BottomSectionCreator())
        vhFactory.registerByClass(PaymentMethodComponent::class.java, PaymentMethodItemViewHolder.MethodItemViewHolderCreator())
        vhFactory.registerByClass(PaymentPaymentDescriptionViewHolder.DescriptionViewModel::class.java, PaymentPaymentDescriptionViewHolder.DescriptionViewHolderFactory())
        vhFactory.registerByClass(PaymentResultFeedbackViewHolder.FeedbackViewModel::class.java, PaymentResultFeedbackViewHolder.FeedbackViewHolderCreator())
        vhFactory.registerByClass(PaymentResultContentOperationViewHolder.OperationViewModel::class.java, PaymentResultContentOperationViewHolder.OperationViewHolderCreator())
        vhFactory.registerByClass(PaymentResultFooterOperationViewHolder.FooterOperationViewModel::class.java, PaymentResultFooterOperationViewHolder.FooterOperationViewHolderFactory())
        vhFactory.registerByClass(PaymentCodeViewHolder.PaymentCodeViewModel::class.java, PaymentCodeViewHolder.PaymentCodeCreator())
        vhFactory.registerByClass(PaymentBannerViewHolder.BannerViewModel::class.java, PaymentBannerViewHolder.BannerViewHolderCreator())
        vhFactory.registerByClass(PaymentPromotionViewHolder.PromotionViewModel::class.java, PaymentPromotionViewHolder.PromotionViewHolderFactory())
        vhFactory.registerByClass(PaymentDescriptionViewHolder.DescriptionViewModel::class.java, PaymentDescriptionViewHolder.DescriptionCreator())
        vhFactory.registerByClass(PaymentResultDescriptionViewHolder.DescriptionViewModel::class.java, PaymentResultDescriptionViewHolder.DescriptionViewHolderCreator())
        vhFactory.registerByClass(PaymentUpdateCreditCardViewModel::class.java, PaymentUpdateCreditCardViewHolder.UpdateCardViewHolderFactory())
        vhFactory.registerByClass(PaymentGopBannerViewHolder.BannerViewModel::class.java, PaymentGopBannerViewHolder.BannerHolderFactory())
        vhFactory.registerByClass(PaymentShadowViewHolder.ShadowViewModel::class.java, PaymentShadowViewHolder.ShadowFactory())
    }

    /**
     * Stores the application context and this page's scene name in the process-wide
     * AppContextHolder, so the last fragment to reach this callback sets the values other code
     * reads.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        context?.applicationContext?.let { AppContextHolder.context = it }
        AppContextHolder.appKey = getSceneName()
    }

    /**
     * Only request code 10086 is forwarded; the GooglePayViewModel comes from the activity's
     * ViewModel scope with the activity's factory, so an instance that scope already holds is
     * reused.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forward the Google Pay result to its view model
        if (requestCode == 10086) {
            activity?.let { p ->
                val googlePayViewModel = ViewModelProviders.of(p, ViewModelFactories.forActivity(p)).get(GooglePayViewModel::class.java)
                googlePayViewModel.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    /**
     * Clears every floor view model still tracked so none outlives the fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        pendingModels.forEach {
            it.onCleared()
        }
        pendingModels.clear()
    }

    /**
     * The order matters: the registrar is stored on the shared view model before bindComponents
     * receives it, parsers go into the global CustomParserRegistry before observers start, and
     * bindViewModels runs last so events reach an already bound page.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val viewHolderRegistrar = ViewHolderRegistrar(this)
        internalViewModel.registrar = viewHolderRegistrar
        registerParsers(CustomParserRegistry)
        bindComponents(view, viewHolderRegistrar)
        onEngineReady(engineRouter)
        bindViewModels()
    }

    /**
     * Builds view models from creators registered per class; lookup is by exact class, so a
     * subclass of a registered class is not matched and an unregistered class throws
     * IllegalArgumentException.
     */
    class ViewModelFactory : ViewModelProvider.Factory {

        val creators: MutableMap<Class<*>, () -> ViewModel> = LinkedHashMap()

        /**
         * Registering the same class again replaces its earlier creator.
         */
        fun register(modelClass: Class<*>, creator: () -> ViewModel) {
            creators[modelClass] = creator
        }

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val creator = creators[modelClass] ?: throw IllegalArgumentException("Unknown model class $modelClass")
            // The unchecked cast relies on each creator returning an instance of the class it was
            // registered under.
            return creator() as T
        }
    }
}
