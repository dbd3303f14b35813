/*
 * Gives payment-method fragments a shared way to react to channel selection and refresh events
 * from `viewModel`, passing the results to `engineViewModel`, but only when the subclass's
 * `shouldBindViewModels` returns true. A selection event calls `dismissPopupDialog`, submits the
 * chosen floor and watches the result. On error it rolls back the floor's data and may show a
 * toast. On success it stores collect data and posts the backstage value with the method code. A
 * refresh event dismisses the popup and clears the engine params.
 */
package com.alibaba.global.payment.ui.fragments

import android.widget.Toast
import app.data.resource.NetworkState
import app.livedata.EventObserver
import floor.parse.UltronFloorViewModel
import app.state.AppContextHolder
import app.payment.request.TrackingHelper
import com.alibaba.global.payment.sdk.front.PaymentFrontEngineViewModel
import com.bralelix.android.ktx.arch.requireActivityLazyViewModelProvider

abstract class BasePaymentSwitchFragment : BasePaymentFragment() {

    val engineViewModel by requireActivityLazyViewModelProvider<PaymentFrontEngineViewModel>()

    override fun bindViewModels() {
        super.bindViewModels()
        // `super.bindViewModels` always runs; only the two subscriptions below depend on the
        // subclass's answer.
        if (!shouldBindViewModels()) return
        // Removing first keeps one observer per stream when `bindViewModels` runs more than once;
        // otherwise one event would submit or refresh several times.
        viewModel.selectedChannel.removeObservers(this)
        viewModel.selectedChannel.observe(this, EventObserver<UltronFloorViewModel> {
            selectPaymentMethod(it)
            TrackingHelper.trackEvent("PrePaymentDidSelectPaymentMethod", null)
        })
        viewModel.refreshEvent.removeObservers(this)
        viewModel.refreshEvent.observe(this, EventObserver<UltronFloorViewModel> {
            refreshEngine()
        })
    }

    abstract fun shouldBindViewModels(): Boolean

    private fun selectPaymentMethod(vm: UltronFloorViewModel) {
        dismissPopupDialog()
        // Each selection adds a new observer, owned by this fragment, to the `LiveData` that
        // `submitSelected` returns.
        viewModel.submitSelected(context, vm).observe(this) {
            when {
                // A null result or null state skips both branches, so nothing is rolled back or
                // posted.
                it?.state?.isError == true -> {
                    vm.data.rollBack()
                    val message = it.state?.msg
                    // A null or blank message rolls back silently, without a toast.
                    if (!message.isNullOrBlank()) {
                        Toast.makeText(AppContextHolder.context, message, Toast.LENGTH_LONG).show()
                    }
                }
            }
            // Params are posted once the switch succeeded. The first item of the pair is the
            // backstage value and the second is the collect data. postParams runs even when
            // methodCode is null.
            if (it?.state == NetworkState.success) {
                val methodCode = vm.data.fields?.getString("methodCode")
                if (methodCode != null) {
                    collectData(methodCode, it.data?.second)
                }
                val backStage = it.data?.first
                engineViewModel.postParams(backStage, methodCode)
            }
        }
    }

    private fun refreshEngine() {
        dismissPopupDialog()
        engineViewModel.clearParams()
    }

    private fun collectData(methodCode: String, collectData: Map<String, Any?>?) {
        collectData?.let {
            // Null values are dropped before the cast, so the map matches the non-null value type;
            // `{"a"=1, "b"=null}` becomes `{"a"=1}`, and null `collectData` skips the call.
            engineViewModel.putCollectData(methodCode, it.filterValues { value -> value != null } as Map<String, Any>)
        }
    }
}
