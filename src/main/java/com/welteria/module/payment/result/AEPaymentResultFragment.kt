/*
 * Drives the payment result page: it reads the launch arguments, builds a result view model, and
 * turns that model's events into toasts, image saving, dialogs, redirects and delayed result
 * re-queries. onCreate fills params, paymentId and resultType first, because createPageViewModel
 * reads them to pick a local or remote repository and to seed the request parameters.
 * bindViewModels then observes the view model's event streams and sends each action floor to a
 * handler. Redirect handlers open an external browser, a custom tab or the pay web view, each
 * launched for a result. When any of them returns with request code 5004 or 5005, onActivityResult
 * navigates to the order list and finishes the activity.
 */
package com.welteria.module.payment.result

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.browser.customtabs.CustomTabsIntent
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.device.DeviceIdProvider
import com.alibaba.aliexpress.foundation.track.UserTrackUtil
import com.alibaba.android.browser.customtab.CustomTabOpener
import app.livedata.EventObserver
import com.alibaba.felin.core.common.ContentLoadingFrameLayout
import com.alibaba.global.floorcontainer.support.ViewHolderFactory
import ultron.api.ApiProvider
import com.alibaba.global.payment.sdk.permission.PermissionDialog
import app.lib.payment.core.common.permission.PermissionHelper
import com.alibaba.global.payment.sdk.pojo.TrackParams
import app.payment.request.TrackingHelper
import com.alibaba.global.payment.sdk.util.UrlUtil
import com.alibaba.global.payment.sdk.viewmodel.base.page.PaymentPageViewModel
import app.payment.floor.model.base.GopViewModel as AsyncFloorViewModel
import app.payment.floor.model.base.FloorViewModel as PopoverFloorViewModel
import com.alibaba.global.payment.ui.R as PaymentUiR
import com.alibaba.global.payment.ui.dialog.AlertBuilder
import app.payment.floor.actions.AlertFloor
import app.payment.floor.actions.GroupBuyAction
import com.alibaba.global.payment.ui.viewholder.PaymentResultFeedbackViewHolder
import com.alibaba.global.payment.ui.viewmodel.PaymentPaymentResultActionViewModel
import com.bralelix.android.ktx.arch.lazyNone
import app.survey.model.SurveyData
import com.bralelix.service.nav.Nav
import com.welteria.module.payment.AEPaymentBaseFragment
import com.welteria.module.payment.R
import com.welteria.module.payment.floor.widgets.DXAePaymentMtopRequestEventHandler
import com.welteria.module.payment.floor.widgets.DXAePaymentPageRefreshEventHandler
import payment.bridge.PaymentBridgeInitializer
import app.payment.dialog.PaymentResultViewModel
import app.payment.dialog.PaymentVerifyDialog
import app.payment.feedback.FeedbackViewHolderFactory
import com.taobao.android.dinamicx.DinamicXEngineRouter
import com.taobao.orange.OrangeConfig

class AEPaymentResultFragment : AEPaymentBaseFragment(), PermissionHelper.Callback {

    /**
     * Request code for the export path started by downloadWithPermission; onPermissionsGranted and
     * onPermissionsDenied branch on it.
     */
    private val storagePermissionRequestCode: Int = 1001

    /**
     * Request code for the saveImageWithPermission path; on grant, saveImage runs instead of
     * exportImage.
     */
    private val resultPermissionRequestCode: Int = 1002

    /**
     * Target page that openInWebView opens through Nav, with the extras bundle it builds and
     * request code 5004.
     */
    private val payWebViewUrl = "https://m.store.example/app/pay_web_view.htm"

    /**
     * Wait before a QUERY_PAY_RESULT action re-requests the result, in milliseconds.
     */
    private val queryResultDelayMs = 3000L

    /**
     * Computed on first access by casting the base viewModel; the cast holds because
     * createPageViewModel always returns a PaymentResultViewModel.
     */
    private val aeResultPageViewModel: PaymentResultViewModel by lazyNone {
        viewModel as PaymentResultViewModel
    }

    /**
     * A no-argument Handler binds to the looper of the thread that constructs the fragment; both
     * the delayed re-query and the delayed order-list navigation are posted here.
     */
    private val handler = Handler()

    /**
     * Filled from params["pmntId"] in onCreate and added to every tracking map by getTrackParams.
     */
    var paymentId: String? = null
    var resultType: String? = null

    override fun bindViewModels() {
        super.bindViewModels()
        // Does nothing when the fragment is detached (context is null); a null message shows as an
        // empty toast.
        viewModel.toastEvent.observe(this, EventObserver {
            val ctx = context ?: return@EventObserver
            Toast.makeText(ctx, it ?: "", Toast.LENGTH_SHORT).show()
        })
        // An empty or null path is ignored; otherwise the export goes through the storage
        // permission check.
        viewModel.saveEvent.observe(this, EventObserver {
            if (TextUtils.isEmpty(it)) {
                return@EventObserver
            }
            downloadWithPermission(it)
        })
        // Navigates to the URL and finishes the hosting activity in one step.
        viewModel.redirectEvent.observe(this, EventObserver {
            openUrlAndFinish(it)
        })
        // Removing this fragment's existing observers first keeps a repeated bind from delivering
        // each popover event twice; actionList and filteredList are handled the same way.
        viewModel.popoverList.removeObservers(this)
        viewModel.popoverList.observe(this, EventObserver { list ->
            var filterList = list?.filterIsInstance<PopoverFloorViewModel>()
            if (!filterList.isNullOrEmpty()) {
                popupDialog =
                    PaymentVerifyDialog.newInstance(viewModel, filterList)
                val supportFragmentManager = (activity as FragmentActivity).supportFragmentManager
                popupDialog?.show(
                    supportFragmentManager,
                    "AEPaymentPopoverDialogFragment"
                )
                //风控挑战信息曝光
                TrackingHelper.trackEvent("PaymentResultRiskChallenge", getTrackParams())
            }
        })
        viewModel.actionList.removeObservers(this)
        // Each floor is dispatched by its runtime type in list order; floors of any other type are
        // ignored.
        viewModel.actionList.observe(this, EventObserver { list ->
            list?.forEach { floor ->
                when (floor) {
                    is GroupBuyAction -> {
                        navigateToUrl(floor)
                    }
                    is PaymentPaymentResultActionViewModel -> {
                        handleResultAction(floor)
                    }
                    is AlertFloor -> {
                        //弹窗
                        showActionDialog(floor)
                    }
                }
            }
        })
        viewModel.filteredList.removeObservers(this)

        // Only the first GopViewModel in the list triggers an async load. Its response is merged
        // with the page's current data and republished from inside handleNetworkState's block, so
        // the page keeps its other floors.
        viewModel.filteredList.observe(this, EventObserver { list ->

            list?.let {

                list.filterIsInstance<AsyncFloorViewModel>().firstOrNull()?.let { floorViewModel ->

                    aeResultPageViewModel.loadPaymentData(floorViewModel)?.observe(this, Observer { resource ->

                        handleNetworkState(resource?.state) {
                            viewModel.publishValue(
                                aeResultPageViewModel.mergeModuleData(
                                    floorViewModel,
                                    resource?.data,
                                    viewModel.data.value
                                )
                            )
                        }

                    })
                }
            }
        })
    }

    /**
     * After 50 ms, opens the order list with CLEAR_TOP and finishes the activity that was captured
     * when the task was scheduled; nothing is posted if the fragment has no activity at that
     * moment.
     */
    private fun scheduleMyOrderNavigation() {
        activity?.let { activity ->
            handler.postDelayed({
                Nav.from(activity).also {
                    it.withCategory(Intent.CATEGORY_DEFAULT)
                    it.withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    it.toUri("https://www.storefront.example/order/list.html")
                }
                activity.finish()
            }, 50)
        }
    }

    /**
     * Survey info is stored before dispatching. A null actionCode skips the dispatch, and codes
     * other than the two handled here do nothing.
     */
    private fun handleResultAction(resultActionViewModel: PaymentPaymentResultActionViewModel) {
        reportPaymentResult(resultActionViewModel)
        resultActionViewModel.actionCode?.let { actionCode: String? ->
            when {
                "QUERY_PAY_RESULT" == actionCode -> {
                    // The choice between foreground and background query is made when the runnable
                    // runs, not when it is posted.
                    val callback = Runnable {
                        if (resultActionViewModel.isQueryInBackground) {
                            queryPayResultInBackground(resultActionViewModel)
                        } else {
                            queryPayResult(resultActionViewModel)
                        }
                    }
                    // Only foreground queries show the overlay. Example: a foreground action shows
                    // loading right away, and refresh runs 3000 ms later; a background action
                    // shows nothing and refreshes at the same delay.
                    if (!resultActionViewModel.isQueryInBackground) {
                        handler.post {
                            showLoading()
                        }
                    }
                    handler.postDelayed(callback, queryResultDelayMs)
                }
                "PAY_REDIRECT" == actionCode -> handlePayRedirect(resultActionViewModel)
            }
        }
    }

    /** Asks the server for the result again; the loading overlay shows until it answers. */
    private fun queryPayResult(action: PaymentPaymentResultActionViewModel) {
        viewModel.refresh()
    }

    /** Asks the server for the result again without the loading overlay. */
    private fun queryPayResultInBackground(action: PaymentPaymentResultActionViewModel) {
        viewModel.refresh()
    }

    private fun handlePayRedirect(action: PaymentPaymentResultActionViewModel) {
        // A blank redirect URL returns before any tracking, so no redirect event is logged for it.
        if (action.redirectUrl.isNullOrBlank()) {
            return
        }
        // Copies the base tracking map so that adding channelCode does not touch the map returned
        // by getTrackParams.
        val params = TrackParams(getTrackParams())
        params["channelCode"] = action.channelCode
        TrackingHelper.trackEvent("PaymentResultRedirect", params)

        if (action.isRedirectOutside) {
            // Hands the URL to any app that handles ACTION_VIEW, with request code 5005.
            // runCatching swallows a parse failure or an ActivityNotFoundException, and in that
            // case nothing is opened.
            kotlin.runCatching {
                var uri = Uri.parse(action.redirectUrl)
                var intent = Intent(Intent.ACTION_VIEW, uri)
                activity?.startActivityForResult(intent, 5005)
            }
        } else {
            // Inside the app, only the WALLET_PAYPAL channel, with the remote switch
            // gotoCCTWebView set to the string "true", uses a custom tab. A missing config falls
            // back to "false", and every other case uses the web view.
            val channelCode = action.channelCode ?: ""
            if (channelCode == "WALLET_PAYPAL" &&
                "true" == OrangeConfig.getInstance()
                    .getConfig("ae_payment_config", "gotoCCTWebView", "false")
            ) {
                openInCustomTab(action)
                TrackingHelper.trackEvent("payment_paypal_to_cct", params)
            } else {
                openInWebView(action)
                TrackingHelper.trackEvent("payment_paypal_to_webview", params)
            }

        }
    }

    /**
     * A POST redirect keeps the URL as it is and sends buildQueryString as the body with method 2.
     * Any other redirect type appends each pair whose key and value are both non-null to the URL
     * and uses method 1. paymentId and channelCode travel with the extras, and forResult(5004)
     * sends the return to onActivityResult.
     */
    private fun openInWebView(action: PaymentPaymentResultActionViewModel) {
        val url = action.redirectUrl
        val params = action.redirectParamsMap
        val bundle = Bundle()
        bundle.putBoolean("extra_hide_search_menu", true)
        bundle.putString("_title", "")
        bundle.putBoolean("showTitleFromWeb", true)
        bundle.putBoolean("withCloseIcon", true)
        bundle.putBoolean("isShowMenu", false)
        bundle.putBoolean("ignoreSpm", true)
        bundle.putBoolean("bypayss_url_whitelist_interception_4_aepay", true)
        if ("POST" == action.redirectType) {
            bundle.putString("url", url)
            bundle.putInt("httpRequestMetod", 2)
            bundle.putString("postParameter", action.buildQueryString())
        } else {
            var newUrl = action.redirectUrl
            if (params != null) {
                params.forEach {
                    if (it.key != null && it.value != null) {
                        newUrl = UrlUtil.appendParam(newUrl, it.key, it.value)
                    }
                }
            }
            bundle.putString("url", newUrl)
            bundle.putInt("httpRequestMetod", 1)
        }
        bundle.putString("paymentId", action.pmntId)
        bundle.putString("channelCode", action.channelCode)
        with(Nav.from(context)) {
            this.withExtras(bundle)
            this.disableTransition()
            this.forResult(5004)
            this.toUri(payWebViewUrl)
        }
    }

    private fun openInCustomTab(paymentResultActionViewModel: PaymentPaymentResultActionViewModel) {
        val params = paymentResultActionViewModel.redirectParamsMap
        // Builds the URL the same way as the non-POST web view path, skipping pairs with a null
        // key or value.
        var finalUrl = paymentResultActionViewModel.redirectUrl
        if (params != null) {
            params.forEach {
                if (it.key != null && it.value != null) {
                    finalUrl = UrlUtil.appendParam(finalUrl, it.key, it.value)
                }
            }
        }
        val builder = CustomTabsIntent.Builder()
        // Styling runs inside runCatching, so a failed color parse or animation lookup still opens
        // an unstyled tab.
        kotlin.runCatching {
            builder.setToolbarColor(Color.parseColor("#000000"))
            context?.let { context ->
                builder.setStartAnimations(
                    context,
                    R.anim.custom_tab_start_enter,
                    R.anim.custom_tab_start_exit
                )
                builder.setExitAnimations(
                    context,
                    R.anim.custom_tab_exit_enter,
                    R.anim.custom_tab_exit_exit
                )
            }
        }
        val customTab = builder.build()
        // Both the opener's fallback callback and any exception from it lead to the web view, so
        // the redirect is still attempted when a custom tab cannot be shown.
        try {
            CustomTabOpener.openForResult(activity, 5004, customTab, Uri.parse(finalUrl)
            ) { _, _ -> openInWebView(paymentResultActionViewModel) }
        } catch (e: Exception) {
            e.printStackTrace()
            openInWebView(paymentResultActionViewModel)
        }
        // Logged after the open attempt, whichever way it went; tracking failures are swallowed.
        kotlin.runCatching {
            val pars = HashMap<String, String>()
            pars["url"] = finalUrl
            pars["utdid"] = DeviceIdProvider.getWdmDeviceId(context)
            pars["pmntId"] = paymentResultActionViewModel.pmntId ?: ""
            UserTrackUtil.commitEvent("payment_redirect_get_url", pars)
        }

    }

    override fun onEngineReady(dxEngine: DinamicXEngineRouter) {
        super.onEngineReady(dxEngine)
        // Registers two DinamicX event handlers under fixed numeric identifiers; the second one's
        // callback feeds refreshOnResult.
        dxEngine.engine.registerDXEventHandler(
            -9143271812449535423L,
            DXAePaymentMtopRequestEventHandler()
        )
        dxEngine.engine.registerDXEventHandler(
            8619875202313104132L,
            DXAePaymentPageRefreshEventHandler {
                refreshOnResult(it)
            })
    }

    private fun refreshOnResult(type: String?) {
        // The comparison ignores case, so "Refresh" and "REFRESH" also trigger it; any other type,
        // including null, is ignored.
        if ("refresh".equals(type, true)) {
            redirectedRefresh()
        }
    }

    private fun redirectedRefresh() {
        // Unlike the filteredList path, the response data replaces the page data whole, with no
        // merge.
        aeResultPageViewModel.loadRedirectResult().observe(this,
            Observer { resource ->

                handleNetworkState(resource?.state) {

                    viewModel.publishValue(resource?.data)
                }

            })
    }

    /**
     * Navigates with a flag in the extras and then finishes the activity; nothing happens if the
     * fragment has no activity.
     */
    private fun openUrlAndFinish(url: String) {
        activity?.let { activity ->
            val bandle = Bundle()
            bandle.putBoolean("ae_and_local_ignore_search", true)
            Nav.from(activity).also {
                it.withExtras(bandle)
                it.toUri(url)
            }
            activity.finish()
        }
    }

    private fun navigateToUrl(action: GroupBuyAction) {
        // A null openUrl does nothing.
        action.openUrl?.let {
            Nav.from(context).toUri(it)
        }
    }

    private fun showActionDialog(alertFloor: AlertFloor) {
        val context = context ?: return
        val builder = AlertBuilder(context)
        // Nothing is shown when the floor has no alert.
        alertFloor.alert?.let { alert ->
            builder.setTitle(alert.title)
            builder.setMessage(alert.message)
            // Both buttons start hidden, and only the actions below make them visible; with no
            // actions the dialog has only a title and a message.
            builder.setPrimaryVisibility(View.GONE)
            builder.setSecondaryVisibility(View.GONE)
            var primaryUrl: String? = null
            var secondaryUrl: String? = null
            // Any style other than "secondary" fills the primary slot, and a later action
            // overwrites an earlier one in the same slot. Example: [primary "A", other "B"] shows
            // "B" with B's URL as the only button.
            alert.actions?.forEach { action ->
                when {
                    "primary" == action.style -> {
                        builder.setPrimaryText(action.title)
                        builder.setPrimaryVisibility(View.VISIBLE)
                        primaryUrl = action.actionUrl
                    }
                    "secondary" == action.style -> {
                        builder.setSecondaryText(action.title)
                        builder.setSecondaryVisibility(View.VISIBLE)
                        secondaryUrl = action.actionUrl
                    }
                    else -> {
                        builder.setPrimaryText(action.title)
                        builder.setPrimaryVisibility(View.VISIBLE)
                        primaryUrl = action.actionUrl
                    }
                }
            }
            builder.setCallback(ResultActionCallback(primaryUrl, context, secondaryUrl))
            builder.show()
        }
    }

    override fun showLoading() {
        // Failures while finding or updating the loading frame are swallowed; hideLoading below
        // does the same.
        kotlin.runCatching {
            view?.findViewById<ContentLoadingFrameLayout>(R.id.loadingFrameLayout)?.let {
                it.visibility = View.VISIBLE
            }
        }
    }

    override fun hideLoading() {
        kotlin.runCatching {
            view?.findViewById<ContentLoadingFrameLayout>(R.id.loadingFrameLayout)?.let {
                it.visibility = View.GONE
            }
        }
    }

    private fun reportPaymentResult(action: PaymentPaymentResultActionViewModel) {
        // Overwrites a process-wide field, so the last handled action's survey info wins, even if
        // it is null.
        SurveyData.surveyJson = action.surveyInfo
    }

    override fun registerFactory(vhFactory: ViewHolderFactory) {
        super.registerFactory(vhFactory)
        // Feedback floors render through FeedbackViewHolderFactory in addition to whatever the
        // base class registers.
        vhFactory.registerByClass(
            PaymentResultFeedbackViewHolder.FeedbackViewModel::class.java,
            FeedbackViewHolderFactory()
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 5004 comes from the web view or custom tab, 5005 from the external browser; every other
        // code is ignored here.
        if (5004 == requestCode || 5005 == requestCode) {
            scheduleMyOrderNavigation()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // If the argument is missing or is not a HashMap, params stays as it is and paymentId
            // remains null.
            val m = it.getSerializable("payResultParams") as? HashMap<String, String>
            if (m != null) {
                params.putAll(m)
                // Set after putAll, so an argument with the same key cannot override it.
                params["ultronVersion"] = "3.0"
                paymentId = params["pmntId"]
            }

            // A non-null result type later selects the local repository in createPageViewModel, so it
            // must be read before the view model is created.
            this.resultType = it.getString("AEPaymentResultType")


        }
        initTracker()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    private fun saveImageWithPermission(imageUrl: String) {
        if (TextUtils.isEmpty(imageUrl)) {
            return
        }
        // Stored before the permission check, so onPermissionsGranted can save the image after an
        // asynchronous grant.
        aeResultPageViewModel.sourceUrl = imageUrl
        if (PermissionHelper.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            aeResultPageViewModel.saveImage(context)
        } else {
            PermissionHelper.requestPermission(
                this,
                context?.resources?.getString(
                    R.string.save_image_permission_tip
                ) ?: "", resultPermissionRequestCode, Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        }
    }

    private fun downloadWithPermission(url: String?) {
        if (TextUtils.isEmpty(url)) {
            return
        }
        // isEmpty above returns true for null as well, so the !! cannot throw here; the path is
        // stored for the grant callback.
        aeResultPageViewModel.imagePath = url!!
        if (PermissionHelper.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            aeResultPageViewModel.exportImage(context)
        } else {
            PermissionHelper.requestPermission(
                this,
                context?.getString(
                    PaymentUiR.string.storage_permission_tip
                ), storagePermissionRequestCode, Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // The helper inspects the grant results and calls back onPermissionsGranted or
        // onPermissionsDenied on this fragment.
        PermissionHelper.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults,
            this
        )
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>?) {
        // Request codes other than the two defined above are ignored.
        when (requestCode) {
            resultPermissionRequestCode -> {
                aeResultPageViewModel.saveImage(context)
            }
            storagePermissionRequestCode -> {
                aeResultPageViewModel.exportImage(context)
            }
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>?) {
        // Only the export path reacts to a denial. When no rationale should be shown after a
        // denial, which Android reports for a permanently denied permission, a dialog is shown
        // with false as its argument.
        if (requestCode == storagePermissionRequestCode) {
            if (!PermissionHelper.shouldShowRationale(
                    this, Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            ) {
                PermissionDialog.showPermissionDialog(context, false)
            }
        }
    }

    override fun getPage(): String? {
        // Page name and scene name are the same string.
        return getSceneName()
    }

    override fun getSPM_B(): String? {
        return null
    }

    override fun getSceneName(): String {
        return "UltronPayResult"
    }

    override fun getKvMap(): MutableMap<String, String> {
        // Tracking params are added last, so their keys override the base class's entries with the
        // same name.
        val kvMap = super.getKvMap()
        kvMap.putAll(getTrackParams())
        return kvMap
    }

    /**
     * 获取埋点参数
     */
    fun getTrackParams(): Map<String, String> {
        val spaceM = HashMap<String, String>()
        // Copies pay_track_params only when it is a HashMap; any error in reading or copying is
        // swallowed, leaving the map empty.
        kotlin.runCatching {
            arguments?.getSerializable("pay_track_params").let { spm ->
                when (spm) {
                    is HashMap<*, *> -> spaceM.putAll(spm as Map<out String, String>)
                }
            }
        }
        // pmntId is written after the copy, so it replaces any pmntId that came from the
        // arguments.
        paymentId?.let {
            spaceM["pmntId"] = it
        }
        return TrackParams(spaceM)
    }

    private fun initTracker() {
        // Called from onCreate so the placeholder is registered before the view model runs.
        PaymentBridgeInitializer.registerPlaceholder()
    }


    override fun createPageViewModel(): PaymentPageViewModel {
        var resultPageViewModel: AEPaymentResultRepository
        var requestConfig = ResultRequestConfig(getVersion())
        // resultType was set in onCreate; a non-null value selects the local repository, which
        // receives it.
        if (resultType != null) {
            resultPageViewModel =
                AEPaymentLocalResultRepository(context, requestConfig, resultType!!)
        } else {
            resultPageViewModel = AEPaymentResultRepository(context, requestConfig)
        }
        var params = this.params
        // params are wrapped in LiveData as the request parameters, and the value is left unset
        // only if params is null.
        val viewModel = PaymentResultViewModel(
            MutableLiveData<Map<String, String?>>().apply {
                if (params != null) {
                    value = params
                }
            }, resultPageViewModel
        )
        // Tracking is turned on only when isFromMiniApp reports true.
        viewModel.track = isFromMiniApp()
        return viewModel
    }

    /**
     * Supplies the render API as the primary request and the async API as the fallback. isEnabled
     * reports a private flag that starts false, and nothing in this class changes it.
     */
    private class ResultRequestConfig(version: Int) : ApiProvider {
        val renderRequest = ApiProvider.Api(
            "mtop.global.payment.f1.renderResult",
            "1.0"
        )
        val asyncRequest = ApiProvider.Api(
            "mtop.global.payment.f1.asyncResult",
            "1.0"
        )
        override fun getApi(): ApiProvider.Api {
            return renderRequest
        }

        override fun getFallbackApi(): ApiProvider.Api {
            return asyncRequest
        }

        public override fun isEnabled(): Boolean {
            return enabled
        }

        private var enabled = false
    }

    /**
     * Opens the URL chosen for each button; a button whose URL stayed null does nothing when
     * clicked.
     */
    private class ResultActionCallback(
    private val primaryUrl: String?,
    private val context: Context,
    private val secondaryUrl: String?
    ) : AlertBuilder.Callback {
        override fun onPrimaryClick() {
            if (primaryUrl != null) {
                Nav.from(context).toUri(primaryUrl)
            }
        }

        override fun onSecondaryClick() {
            if (secondaryUrl != null) {
                Nav.from(context).toUri(secondaryUrl)
            }
        }

    }
}
