/*
 * Shows a cashier payment page as a fragment that acts either as the main page or as a stacked
 * detail page built from plugin render data. The mode in pageFrom picks the repository that
 * createPageViewModel builds, the scene name used by tracking, and whether the leave dialog and
 * shared title apply. newInstance sets the mode through setRenderData, and onCreate restores it
 * from saved state. The companion holds showStepMode and actionBarTitle for all instances:
 * onCreate and onViewCreated write them, and newInstance copies them into the next page's
 * arguments, so a detail page opened by onPluginResult inherits the step mode and title.
 */
package com.welteria.module.payment.second

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.payment.module.core.R
import h.j.b.e.callback.VoidCallback
import app.livedata.Event
import app.livedata.EventObserver
import payment.events.PaymentEvents
import ultron.data.UltronData
import payment.submit.BytesPaymentRepository as SubPageRepository
import app.payment.request.TrackingHelper
import app.payment.ui.dialog.ConfirmDialog as LeaveConfirmDialog
import floor.parse.UltronFloorViewModel
import com.alibaba.global.payment.sdk.repo.PaymentRepository
import com.alibaba.global.payment.sdk.viewmodel.base.page.PaymentPageViewModel
import com.bralelix.service.nav.Nav
import com.welteria.module.payment.AEPaymentBaseFragment
import com.welteria.module.payment.floor.viewholder.AEPlaceOrderStepViewHolder

class AEPaymentSecondFragment : AEPaymentBaseFragment() {

    /**
     * NORMAL builds a plain repository. COMPAT builds one from render data without extra params.
     * SUBPAGE builds one from render data with params, and is tracked under the detail scene name.
     */
    enum class PageFrom {
        NORMAL,
        COMPAT,
        SUBPAGE
    }

    /**
     * Stays NORMAL unless setRenderData runs or onCreate restores a saved detail page.
     */
    private var pageFrom = PageFrom.NORMAL
    /**
     * Read from the arguments in onCreate. When true, confirming the leave dialog opens the order
     * list before the activity finishes.
     */
    private var fromPlaceOrder = false
    /**
     * Only createPageViewModel reads the render data and params, and onSaveInstanceState keeps
     * them across recreation.
     */
    private var renderData: ByteArray? = null
    private var subPageParams: Map<String, String>? = null

    /**
     * This switches the page to SUBPAGE. It must run before the view model is created, because
     * createPageViewModel and getSceneName read pageFrom. newInstance calls it only when render data
     * is non-null.
     */
    fun setRenderData(renderData: ByteArray, subPageParams: Map<String, String>?) {
        pageFrom = PageFrom.SUBPAGE
        this.renderData = renderData
        this.subPageParams = subPageParams
    }

    fun showLeaveAlert() {
        // With no attached context, no dialog is shown and nothing is tracked.
        context?.let { ctx ->
            val title = getString(R.string.pmt_leave_to_order_list_title)
            val message = getString(R.string.payment_frontpay_alert_content)
            val negBtn = getString(R.string.payment_frontpay_alert_cancel)
            val posBtn = getString(R.string.payment_form_alert_leave_button)

            LeaveConfirmDialog(ctx, object : LeaveConfirmDialog.Listener {
                override fun onCancel() {
                    // do nothing
                }

                override fun onConfirm() {
                    // These close events are logged only on confirm, because trackBackClick skips
                    // its own close event whenever an alert is shown, so each leave logs the close
                    // event once.
                    TrackingHelper.trackPageEvent(getSceneName(), "PaymentDidClosePageWithAlert", null)
                    TrackingHelper.trackPageEvent(getSceneName(), PaymentEvents.INSTANCE.didClosePaymentPage, null)

                    if (fromPlaceOrder) {
                        Nav.from(ctx).toUri("https://www.storefront.example/order/list.html")
                    }
                    activity?.finish()
                }
            }).let { dialog ->
                dialog.setTitle(title)
                dialog.setContent(message)
                dialog.setCancelText(negBtn)
                dialog.setLeaveText(posBtn)
                dialog.show()
            }
        }
    }

    /**
     * Example: hasAlert=false and hasUserInput=false give args false/false/false plus the
     * close-page event. With hasAlert=true only the click event is logged, and onConfirm logs the
     * close event if the user leaves.
     */
    fun trackBackClick(hasAlert: Boolean, hasUserInput: Boolean) {
        val args = linkedMapOf<String, String>()
        args["isFrontPay"] = "false"
        args["hasAlert"] = if (hasAlert) "true" else "false"
        args["hasUserInput"] = if (hasUserInput) "true" else "false"
        TrackingHelper.trackPageEvent(getSceneName(), "PaymentClickBackButton", args)

        if (hasAlert) return

        TrackingHelper.trackPageEvent(getSceneName(), PaymentEvents.INSTANCE.didClosePaymentPage, null)
    }

    /**
     * This value feeds every tracking call here and getPage.
     */
    override fun getSceneName(): String {
        return if (pageFrom == PageFrom.SUBPAGE) {
            "CashierDetail"
        } else {
            "Cashier"
        }
    }

    /**
     * Opens at most one detail page under this tag, so a result arriving while one exists is
     * ignored. The new page gets this page's params and methodCode as its only sub-page param.
     */
    override fun onPluginResult(renderData: ByteArray?, methodCode: String) {
        val manager = fragmentManager ?: return
        if (manager.findFragmentByTag("AEPaymentSecondFragment_SubPage") == null) {
            val f = newInstance(
                params,
                renderData,
                mapOf("methodCode" to methodCode)
            )
            val transaction = manager.beginTransaction()
            transaction.setCustomAnimations(
                    R.anim.sub_page_enter,
                    R.anim.sub_page_exit,
                    R.anim.sub_page_pop_enter,
                    R.anim.sub_page_pop_exit)
            // Hiding instead of replacing keeps this page and its state alive, and the back-stack
            // entry lets back pop the detail page and show this one again.
            transaction.hide(this)
            transaction.add(R.id.fragment_container, f, "AEPaymentSecondFragment_SubPage")
            transaction.addToBackStack("AEPaymentSecondFragment_SubPage")
            transaction.commit()
        }
    }

    override fun bindViewModels() {
        super.bindViewModels()

        if (pageFrom == PageFrom.SUBPAGE) {
            // Only a detail page takes its title from the view model; the main page uses the
            // shared actionBarTitle.
            viewModel.title.observe(this, Observer {
                setPageTitle(it)
            })
        }

        (viewModel as? SecondPageViewModel)?.newInteractionEvent?.observe(this, EventObserver {
            activity?.let { act ->
                if (act is VoidCallback) {
                    act.run()
                    TrackingHelper.trackPageEvent(getSceneName(), "PaymentReplaceOldInteraction", null)
                }
            }
        })
    }

    /**
     * stepMode comes from the shared companion value when createPageViewModel runs.
     */
    class SecondPageViewModel(
        private val stepMode: String?,
        params: MutableLiveData<Map<String, String?>>,
        repo: PaymentRepository,
    ) : PaymentPageViewModel(params, repo) {

        val newInteractionEvent = MutableLiveData<Event<Boolean>>()

        override fun onDataChanged(oldData: UltronData?, newData: UltronData?) {
            super.onDataChanged(oldData, newData)

            // toBoolean returns true only for "true" in any case, so a missing field or any other
            // value posts the event. Data without a root component posts nothing.
            if (newData?.rootComponent != null) {
                val newInteraction =
                    newData.rootComponent?.fields?.getString("newInteraction")?.toBoolean()
                if (newInteraction != true) {
                    newInteractionEvent.postValue(Event(true))
                }
            }

            // A body that already starts with a step model is left alone, so data this method
            // published with the step in front is not wrapped a second time.
            val first = newData?.bodyList?.getOrNull(0)
            if (first is AEPlaceOrderStepViewHolder.StepModel) {
                return
            }

            // A null or empty stepMode leaves the data as given. The !! below is reached only
            // after this non-empty check.
            if (!TextUtils.isEmpty(stepMode)) {
                val stepModel = AEPlaceOrderStepViewHolder.StepModel(stepMode!!)
                // Example: stepMode "2" and body [A, B] publish [Step("2"), A, B], with every
                // other list and the root carried over unchanged. A null newData publishes
                // nothing.
                newData?.let {
                    val bodyList = ArrayList<UltronFloorViewModel>()
                    bodyList.add(0, stepModel)
                    bodyList.addAll(it.bodyList)
                    publishValue(
                        UltronData(
                            it.headerList,
                            bodyList,
                            it.footerList,
                            it.popoverList,
                            it.actionList,
                            it.inlineList,
                            it.childrenList,
                            it.validateList,
                            it.sdkList,
                            it.templateList,
                            it.rootComponent
                        )
                    )
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Restored before super.onCreate so that pageFrom, renderData and subPageParams are
        // already set when base-class code runs, matching the order that setRenderData requires.
        if (savedInstanceState?.getBoolean("cashier_is_sub_page") == true) {
            pageFrom = PageFrom.SUBPAGE
            renderData = savedInstanceState.getByteArray("cashier_render_data")
            @Suppress("UNCHECKED_CAST")
            subPageParams = savedInstanceState.getSerializable("cashier_render_params") as? Map<String, String>
        }
        super.onCreate(savedInstanceState)

        arguments?.let { args ->
            (args.getSerializable("payConfirmationParams") as? HashMap<String, String>)?.let {
                val confirmParams = it
                // ultronVersion is written after the merge, so it overrides any value of that key
                // in the passed params.
                this.params.putAll(confirmParams)
                params.put("ultronVersion", "3.0")
            }

            // These write the shared companion values. A fragment whose arguments lack these keys
            // resets them to null for the instances created after it.
            showStepMode = args.getString("showStepMode")
            actionBarTitle = args.getString("actionBarTitle")
            // Place order passes the flag as a Boolean extra; a missing one leaves this false.
            fromPlaceOrder = args.getBoolean("fromPlaceOrder")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The flag is always written, so a recreated fragment knows whether to restore the
        // detail-page fields.
        outState.putBoolean("cashier_is_sub_page", pageFrom == PageFrom.SUBPAGE)
        renderData?.let { outState.putByteArray("cashier_render_data", it) }
        // Copied into a HashMap because putSerializable needs a Serializable value, which the Map
        // type does not guarantee.
        subPageParams?.let { outState.putSerializable("cashier_render_params", HashMap(it)) }
    }

    override fun getPage(): String? {
        return getSceneName()
    }

    /**
     * Runs both when the page is hidden and when it is shown, for example when a detail page is
     * popped. The main page then re-applies the shared title.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (pageFrom != PageFrom.SUBPAGE) {
            setPageTitle(AEPaymentSecondFragment.actionBarTitle)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a given title, the default string is stored in the shared value for
        // onHiddenChanged and later instances, but it is not set on this page here.
        if (!TextUtils.isEmpty(actionBarTitle)) {
            setPageTitle(actionBarTitle)
        } else {
            actionBarTitle = getString(R.string.orders_payment_success_header_button)
        }
    }

    override fun createPageViewModel(): PaymentPageViewModel {
        val paymentRepo = when(pageFrom) {
            PageFrom.SUBPAGE -> {
                SubPageRepository(context, AEPaymentBaseFragment.PaymentMtopConfig(), renderData, subPageParams)
            }
            PageFrom.COMPAT -> {
                SubPageRepository(context, AEPaymentBaseFragment.PaymentMtopConfig(), renderData)
            }
            else -> {
                PaymentRepository(context, AEPaymentBaseFragment.PaymentMtopConfig())
            }
        }

        return SecondPageViewModel(
            showStepMode,
            MutableLiveData<Map<String, String?>>().apply {
                // Null params leave the LiveData with no value.
                params?.let { value = it }
            },
            paymentRepo
        )
    }

    override fun confirmLeaveIfNeeded(): Boolean {
        // The base result is treated as whether the user entered data. When it is true, this
        // method returns true without a dialog and reports hasAlert as true.
        val hasUserInput = super.confirmLeaveIfNeeded()
        var leaveConfirmed = hasUserInput
        // Detail pages never ask before leaving, so back simply pops them. isAdded keeps the
        // dialog from opening on a detached fragment.
        if (!leaveConfirmed && isAdded && pageFrom != PageFrom.SUBPAGE) {
            // the main cashier page asks before leaving
            showLeaveAlert()
            leaveConfirmed = true
        }
        trackBackClick(leaveConfirmed, hasUserInput)

        return leaveConfirmed
    }

    companion object {
        private var showStepMode: String? = null
        private var actionBarTitle: String? = null

        /**
         * Reads the shared values at call time, so they reflect the latest onCreate or
         * onViewCreated. Without render data the new page stays NORMAL.
         */
        @JvmStatic
        fun newInstance(
            params: HashMap<String, String>,
            renderData: ByteArray?,
            subPageParams: Map<String, String>?
        ): Fragment {
            val payFragment = AEPaymentSecondFragment()
            val args = Bundle()
            args.putSerializable("payConfirmationParams", params)
            showStepMode?.let {
                args.putString("showStepMode", it)
            }
            actionBarTitle?.let {
                args.putString("actionBarTitle", it)
            }
            payFragment.arguments = args
            renderData?.let {
                payFragment.setRenderData(it, subPageParams)
            }
            return payFragment
        }
    }
}
