/*
 * Base fragment for payment pages built from server-described floors: it supplies the page view
 * model, registers extra floor parsers and view holders, and handles back presses, place-order
 * results, loading and error states, and page tracking. In onCreate, launch arguments are merged
 * into params, the version and mini-app flag are read, and the visibility callback is attached.
 * onViewCreated stretches the floor list to full height and installs the back handler.
 * bindViewModels watches the view model's actions for a place-order result, which opens its
 * redirect and finishes the activity. Resume, pause and hidden changes start or stop the
 * visibility lifecycle, which sends page enter and leave tracking through onVisible and
 * onInvisible.
 */
package com.welteria.module.payment

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.ViewModelProviders
import app.base.AppGlobals
import app.livedata.EventObserver
import ultron.api.ApiProvider
import payment.events.PaymentEvents
import app.payment.request.TrackingHelper
import app.payment.floor.actions.PlaceOrderResultAction
import app.payment.ui.dialog.ConfirmDialog
import payment.ui.page.BaseFailureFragment
import com.common.ui.widget.dialog.LoadingDialog
import app.device.DeviceIdProvider
import app.track.util.SpmPageTrackable
import app.track.util.SpmTracker
import app.track.util.TrackUtil
import app.visibility.SpmLifecycleHost
import app.visibility.SpmVisibilityListener
import app.track.util.visibility.SpmVisibilityLifecycle
import app.ui.state.StateView
import app.util.AndroidUtil
import app.util.StringUtils
import com.alibaba.aliexpress.masonry.track.visibility.VisibilityLifecycle
import com.alibaba.global.floorcontainer.support.ViewHolderFactory
import com.alibaba.global.floorcontainer.widget.FloorContainerView
import com.alibaba.global.payment.sdk.floorcontainer.UltronParser
import com.alibaba.global.payment.sdk.viewmodel.base.page.PaymentPageViewModel
import com.alibaba.global.payment.ui.fragments.BasePaymentFragment
import com.alibaba.global.payment.ui.pojo.ErrorInfo
import com.alibaba.global.payment.ui.viewholder.PaymentBottomSectionViewHolder
import com.alibaba.global.payment.ui.viewholder.PaymentResultActivateWalletViewHolder
import com.bralelix.service.nav.Nav
import com.welteria.module.payment.floor.viewholder.AEPlaceOrderStepViewHolder

abstract class AEPaymentBaseFragment : BaseFailureFragment(), SpmPageTrackable, SpmLifecycleHost, SpmVisibilityListener {

    companion object {
        /**
         * Used as a String key in params and as an Int key in the arguments bundle.
         */
        private const val EXTRA_KEY_VERSION = "version"
    }

    private val bizType = "payment"

    /**
     * Stays 1 unless onCreate finds a value in params or arguments.
     */
    private var version = 1
    private var fromMiniApp = false

    fun setVersion(version: Int) {
        this.version = version
    }

    fun setFromMiniApp(fromMiniApp: Boolean) {
        this.fromMiniApp = fromMiniApp
    }

    fun getVersion(): Int = version

    fun isFromMiniApp(): Boolean = fromMiniApp

    abstract fun createPageViewModel(): PaymentPageViewModel

    /**
     * Supplies the primary render API, the async fallback API and a header. The header carries the
     * async flag as text, so the default asyncEnabled = false sends "false".
     */
    class PaymentMtopConfig : ApiProvider {
        var asyncEnabled = false
        val renderConfig = ApiProvider.Api("mtop.global.payment.f1.render", "1.0")
        val asyncConfig = ApiProvider.Api("mtop.global.payment.f1.async", "1.0")

        override fun getApi() = renderConfig

        override fun getFallbackApi() = asyncConfig

        override fun getHeaders(): Map<String, String>? = mapOf("paymentAsyncParamZip" to "${isEnabled()}")

        override fun isEnabled() = asyncEnabled

        override fun resolveName(context: Context): String? = null

    }

    /**
     * The factory asks the subclass for its view model, but ViewModelProviders scopes it to this
     * fragment, so createPageViewModel runs only when no instance exists yet.
     */
    override fun createViewModel(): PaymentPageViewModel {
        val factory = BasePaymentFragment.ViewModelFactory().apply {
            register(PaymentPageViewModel::class.java) { createPageViewModel() }
        }
        return ViewModelProviders.of(this, factory)[PaymentPageViewModel::class.java]
    }

    override fun registerParsers(parserRegister: UltronParser.ParserRegister) {
        // Calling super first keeps the base parsers; the bottom-section parser is then added with
        // the scene name "payment".
        super.registerParsers(parserRegister)
        parserRegister.registerParser("native\$payBottomSection", PaymentBottomSectionViewHolder.BottomSectionParser(getSceneName()))
    }

    override fun registerFactory(vhFactory: ViewHolderFactory) {
        // Each model class is mapped to the view holder that renders it, after the base
        // registrations.
        super.registerFactory(vhFactory)
        vhFactory.registerByClass(PaymentResultActivateWalletViewHolder.ActivateWalletComponent::class.java, PaymentResultActivateWalletViewHolder.Factory(this))
        vhFactory.registerByClass(AEPlaceOrderStepViewHolder.StepModel::class.java, AEPlaceOrderStepViewHolder.ViewHolderCreator())
    }

    fun showLeaveConfirmDialog() {
        // Does nothing when the fragment is detached. Confirm logs two page events in order,
        // refreshes components and pops the back stack; cancel just closes the dialog.
        context?.let { context ->
            val leaveTitle = getString(R.string.payment_form_alert_leave_title)
            val leaveContent = getString(R.string.payment_form_alert_leave_content)
            val cancelText = getString(R.string.payment_frontpay_alert_cancel)
            val leaveButtonText = getString(R.string.payment_form_alert_leave_button)
            ConfirmDialog(context, object : ConfirmDialog.Listener {
                override fun onConfirm() {
                    TrackingHelper.trackPageEvent(getSceneName(), PaymentEvents.INSTANCE.didClosePageWithAlert, null)
                    TrackingHelper.trackPageEvent(getSceneName(), PaymentEvents.INSTANCE.didClosePaymentPage, null)
                    viewModel.refreshComponents()
                    fragmentManager?.popBackStack()
                }

                override fun onCancel() {}
            }).apply {
                title = leaveTitle
                content = leaveContent
                negativeButton = cancelText
                positiveButton = leaveButtonText
            }.show()
        }
    }

    /**
     * Returns true when the dialog was shown, which tells the back handler to stop there. Without
     * validation errors it returns false and normal back navigation goes ahead.
     */
    open fun confirmLeaveIfNeeded(): Boolean {
        if (viewModel.hasValidationErrors()) {
            showLeaveConfirmDialog()
            return true
        }
        return false
    }

    fun dispatchVisibility(visible: Boolean) {
        // Start happens only when the fragment is not hidden and visible is requested; every other
        // case stops. For example, onResume on a hidden fragment stops the lifecycle.
        if (!isHidden && visible) {
            getVisibilityLifecycle().start()
        } else {
            getVisibilityLifecycle().stop()
        }
    }

    /**
     * Created on first use by getVisibilityLifecycle and reused after that.
     */
    private var visibilityLifecycle: VisibilityLifecycle? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Confirmation params are merged first, so the version lookup below can find a "version"
        // string among them.
        arguments?.apply {
            (getSerializable("payConfirmationParams") as? HashMap<String, String>)?.also {
                params.putAll(it)
            }
            // Version priority: a "version" string in params parsed to Int, then the Int argument,
            // then the current value. A value such as "abc" throws, runCatching swallows it, and
            // version stays 1.
            runCatching {
                val versionStr = params[EXTRA_KEY_VERSION] as String?
                val version = versionStr?.toInt() ?: getInt(EXTRA_KEY_VERSION, this@AEPaymentBaseFragment.getVersion())
                setVersion(version)
            }
        }
        // Set after the merge, so it overrides any ultronVersion passed in the arguments.
        params["ultronVersion"] = "3.0"

        activity?.intent?.also {
            runCatching {
                // The flag is forwarded as an extra when handleResult navigates.
                setFromMiniApp(it.getBooleanExtra("from_mini_app", false))
            }
        }

        // Needed so onVisible and onInvisible receive visibility changes; released in onDestroy.
        getVisibilityLifecycle().setCallback(this)
        TrackUtil.setCurrentPage(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<FloorContainerView>(R.id.floor_container).apply {
            // Existing layout params are reused with MATCH_PARENT height; new full-size params are
            // created when there are none.
            recyclerView.layoutParams = recyclerView.layoutParams?.apply {
                height = ViewGroup.LayoutParams.MATCH_PARENT
            } ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        setupBackPress()
    }

    /**
     * Returned by shouldBindViewModels.
     */
    private var backHandled = false

    override fun shouldBindViewModels(): Boolean {
        return backHandled
    }

    fun setupBackPress() {
        activity?.apply {
            onBackPressedDispatcher?.apply {
                // Tied to viewLifecycleOwner, so the callback is removed when the view is
                // destroyed.
                addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        // With no confirmation shown, it pops this fragment manager's back stack
                        // if it has entries. Otherwise it disables itself and re-sends the back
                        // press to the activity, so the next handler runs instead of this one
                        // looping.
                        if (!confirmLeaveIfNeeded()) {
                            if (parentFragmentManager.backStackEntryCount > 0) {
                                parentFragmentManager.popBackStack()
                            } else {
                                isEnabled = false
                                requireActivity().onBackPressed()
                            }
                        }
                    }
                })
            }
        }
    }

    override fun bindViewModels() {
        super.bindViewModels()
        // Clearing old observers first keeps a repeated bindViewModels call from handling the same
        // action twice.
        viewModel.actionList.removeObservers(this)
        viewModel.actionList.observe(this, EventObserver {
            // Only the first PlaceOrderResultAction in each emitted list is handled.
            it?.filterIsInstance<PlaceOrderResultAction>()?.firstOrNull()?.also {
                handleResult(it)
            }
        })
    }

    // Opens the redirect URL of a place-order result and closes the host activity.
    private fun handleResult(action: PlaceOrderResultAction) {
        // A null redirectUrl leaves the activity open and does nothing.
        action.redirectUrl?.also { redirectUrl ->
            HashMap<String, String>()["redirectUrl"] = redirectUrl
            val bundle = Bundle()
            bundle.putBoolean("from_mini_app", isFromMiniApp())
            activity?.apply {
                // Navigates to the redirect with the mini-app flag, then reports RESULT_OK and
                // finishes the host activity.
                val nav = Nav.from(this)
                nav.withExtras(bundle)
                nav.toUri(redirectUrl)
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

    /**
     * Built once on the first showError and reused after that.
     */
    private var errorView: StateView? = null

    private var loadingDialog: LoadingDialog? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.frag_base_payment, null)
    }

    override fun needContainerAutoSpmTrack(): Boolean {
        return true
    }

    override fun needTrack(): Boolean {
        return true
    }

    override fun getPage(): String? = null

    override fun getSceneName(): String = bizType

    override fun getSPM_A(): String = "a2g34"

    override fun getSPM_B(): String? = null

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with setCallback in onCreate.
        getVisibilityLifecycle().release()
    }

    override fun onResume() {
        super.onResume()
        // runCatching keeps exceptions from visibility dispatch out of the lifecycle callback.
        runCatching {
            dispatchVisibility(true)
        }
    }

    override fun onStateChanged(host: SpmLifecycleHost?, state: VisibilityLifecycle.VisibleState) {}

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        runCatching {
            dispatchVisibility(!hidden)
        }
    }

    override fun onPause() {
        super.onPause()
        runCatching {
            dispatchVisibility(false)
        }
    }

    /**
     * The first call creates the lifecycle for this host; later calls return the same instance.
     */
    override fun getVisibilityLifecycle(): VisibilityLifecycle {
        if (visibilityLifecycle == null) {
            visibilityLifecycle = SpmVisibilityLifecycle(this)
        }
        return visibilityLifecycle!!
    }

    override fun onVisible(host: SpmLifecycleHost?) {
        // Marks this page as current before the enter event, so the event is credited to it with
        // getKvMap's values.
        if (needTrack()) {
            TrackUtil.setCurrentPage(this)
            TrackUtil.onPageEnter(this, false, getKvMap())
        }
    }

    override fun onInvisible(host: SpmLifecycleHost?) {
        // Updates the activity's SPM state before recording the page leave.
        if (needTrack()) {
            TrackUtil.updateSpmIfTracked(activity, this)
            TrackUtil.onPageLeave(this, false)
        }
    }

    override fun onDestroyView() {
        // Runs before super, while the view still exists.
        TrackUtil.onPageVisible(this, false)
        AndroidUtil.setSoftKeyboardShown(activity, true);
        super.onDestroyView()
    }

    override fun onRequestSucceeded() {
        errorView?.remove()
    }

    override fun showLoading() {
        runCatching {
            // Returns early when detached. The dialog is created once and shown only when not
            // already showing, so repeated calls don't stack dialogs.
            if (context == null || !isAdded) {
                return
            }
            if (loadingDialog == null) {
                loadingDialog = LoadingDialog(context!!, "")
            }
            if (loadingDialog?.isShowing == false) {
                loadingDialog?.show()
            }
        }
    }

    override fun hideLoading() {
        // A no-op when the dialog was never created or is already hidden.
        runCatching {
            loadingDialog?.apply {
                if (isShowing) {
                    dismiss()
                }
            }
        }
    }

    override fun showError(errorInfo: ErrorInfo) {
        if (errorView == null) {
            // Returns without showing anything when there is no view. Because the view is built
            // only once, the button text from the first error's errMsg (or the refresh string, or
            // "") stays for later errors too.
            errorView = StateView.errorView(view ?: return).apply {
                setIconRes(R.drawable.placeholder)
                setButtonText(errorInfo.errMsg ?: context?.resources?.getString(R.string.refresh) ?: "")
                setMessageRes(R.string.error_prompt)
                // Retrying refreshes the view model; onRequestSucceeded removes this view again.
                setButtonListener { viewModel.refresh() }
            }.build()
        }
        errorView?.show()
    }

    private val spmTracker = SpmTracker(this)

    private var pageId: String? = null

    override fun generateNewPageId() {
        // Replaces any earlier id; getPageId then returns the new one.
        pageId = DeviceIdProvider.newPageId(AppGlobals.getAppContext());
    }

    override fun getPageId(): String {
        // A null or empty id is generated on first request and stays the same until
        // generateNewPageId runs again.
        if (StringUtils.isEmpty(pageId)) {
            generateNewPageId();
        }
        return pageId!!;
    }

    override fun getSpmTracker(): SpmTracker = spmTracker

    override fun getHostActivity(): Activity? = activity

    override fun getKvMap(): MutableMap<String, String> {
        // Copies tracking extra params, skipping empty keys or values, then adds isNewInteraction
        // last so it wins over an extra with the same key. For example, {"a":"1","b":""} with
        // newInteraction true gives {"a":"1","isNewInteraction":"true"}.
        return mutableMapOf<String, String>().also {
            TrackingHelper.extraParams?.filter {
                !TextUtils.isEmpty(it.key) && !TextUtils.isEmpty(it.value)
            }?.forEach { (k, v) ->
                it.put(k, v!!)
            }
            it["isNewInteraction"] = "${viewModel.newInteraction}"
        }
    }

}
