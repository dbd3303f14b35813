package com.alibaba.global.payment.ui.front

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import app.callback.GooglePayViewModel
import app.callback.ViewModelFactories
import app.core.payment.front.engine.channel.PaymentChannel
import com.alibaba.arch.Status
import app.module.payment.demo.callback.TrackPage
import app.observer.ChosenChannelComponent
import app.payment.floor.actions.PlaceOrderResultAction
import app.platform.payment.core.ui.channel.ChosenChannelModel
import app.ui2.UiProvider
import com.alibaba.fastjson.JSON
import com.alibaba.global.payment.sdk.front.PaymentFrontEngineViewModel
import payment.channel.chosen.repo.ChosenChannelRepository
import ultron.api.ApiProvider

/**
 * The pre-payment channel engine that a host page (place order) holds: it renders the cashier
 * component the host got from its own server call, shows the chosen channel in the view of
 * createChannelView(), validates before the host submits its order, and pays the order the host
 * created, then opens the result page (openResultPage) or the redirect of the pay answer
 * (followResultAction).
 */
abstract class BaseFrontPaymentEngine<T : UiProvider>(private val apiConfig: ApiProvider) {
    companion object {
        /** The channel code of cash on delivery. */
        const val codChannelType = "COD"
    }

    private var activity: FragmentActivity? = null
    private var callback: TrackPage? = null
    private var viewModel: PaymentFrontEngineViewModel? = null
    private var channelView: PaymentChosenChannelView? = null
    private var uiProvider: T? = null

    /** Renders the cashier component (JSON) for the host page; results go to the callback. */
    fun initWithData(activity: FragmentActivity, data: String?, callback: TrackPage) {
        this.activity = activity
        this.callback = callback
        val vm = ViewModelProvider(activity)[PaymentFrontEngineViewModel::class.java]
        viewModel = vm
        vm.setRepository(ChosenChannelRepository(activity, apiConfig))
        vm.getSubmitResult().observe(activity) { event ->
            event?.getContentIfNotHandled()?.let { onValidateResult(activity, it) }
        }
        vm.getDismissEvent().observe(activity) { event ->
            event?.getContentIfNotHandled()?.let { getChannelView()?.dismissContainer() }
        }
        vm.parseDataJson(data)
    }

    /** The chosen-channel view for the host's layout, bound to the engine's chosen channel. */
    fun attachChannelView(): View? {
        val context = activity ?: return null
        val view = createChannelView(context)
        channelView = view
        val chosen: LiveData<ChosenChannelModel>? = viewModel?.getChosenChannel()?.let { channels ->
            Transformations.map(channels) { channel -> toModel(channel) }
        }
        view.setupWithViewModel(chosen)
        return view
    }

    private fun toModel(channel: PaymentChannel?): ChosenChannelModel? {
        val component = channel as? ChosenChannelComponent ?: return null
        return ChosenChannelModel(
            component.selectedMethod, component.title, component.icon,
            component.chosenChannel, component.extras
        )
    }

    /**
     * Pays the order the host created: the front data carries the cashier token; the answer opens
     * the result page, or the redirect of a place-order result action.
     */
    fun submitPayment(frontComponentDataJsonStr: String?, params: Map<String, String>) {
        val context = activity ?: return
        val vm = viewModel ?: return
        val cashierToken = runCatching {
            JSON.parseObject(frontComponentDataJsonStr)?.getString("cashierToken")
        }.getOrNull()
        vm.getExtraParams().putAll(params)
        showLoading()
        vm.submitPayment(context, cashierToken)?.observe(context) { resource ->
            when (resource?.state?.status) {
                Status.SUCCESS -> {
                    hideLoading()
                    val action = resource.data?.actionList?.filterIsInstance<PlaceOrderResultAction>()?.firstOrNull()
                    if (action?.getRedirectUrl() != null) {
                        followResultAction(context, cashierToken, action)
                    } else {
                        openResultPage(context, cashierToken, getChosenChannel()?.channelCode.orEmpty())
                    }
                }
                Status.ERROR -> {
                    hideLoading()
                    callback?.onFailure(frontComponentDataJsonStr, resource.state.msg)
                }
                else -> {}
            }
        }
    }

    /** Google Pay answers come back through the host page. */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val p = activity ?: return
        if (requestCode == 10086) {
            ViewModelProviders.of(p, ViewModelFactories.forActivity(p)).get(GooglePayViewModel::class.java)
                .onActivityResult(requestCode, resultCode, data)
        }
    }

    /** The submit-validate result (the chosen channel's data): handed to the host. */
    open fun onValidateResult(context: Context, msg: String?) {
        callback?.onSuccess(msg)
    }

    /** Shows the engine's loading state. */
    abstract fun showLoading()

    /**
     * Validates the chosen channel's floors and collects their SDK data; the result goes to
     * onValidateResult.
     */
    fun validateChosenChannel() {
        val chosen = getChosenChannel() ?: return
        viewModel?.submitValidateResult(chosen, successAction = {}, errorAction = { error ->
            callback?.onError(error?.toString())
        })
    }

    /** Creates the chosen-channel view. */
    abstract fun createChannelView(context: Context): PaymentChosenChannelView

    /** The second-payment (cashier) link of a cashier token. */
    abstract fun getSecondPaymentUrl(cashierRequestToken: String?): String

    /** Hides the engine's loading state. */
    abstract fun hideLoading()

    /** The chosen channel. */
    fun getChosenChannel(): PaymentChannel? = viewModel?.getChosenChannel()?.value

    /** The chosen-channel view, once attached. */
    fun getChannelView(): PaymentChosenChannelView? = channelView

    /** The host activity. */
    fun getHostContext(): Context? = activity

    /** The engine's state. */
    fun getEngineViewModel(): PaymentFrontEngineViewModel? = viewModel

    /** The host page's order API, when the host gave one. */
    fun getUiProvider(): T? = uiProvider

    /** Opens the result page of the paid orders. */
    abstract fun openResultPage(context: Context?, ultronData: String?, resultType: String)

    /** Follows a place-order result action (its redirect). */
    abstract fun followResultAction(context: Context?, ultronData: String?, actionViewModel: PlaceOrderResultAction)
}
