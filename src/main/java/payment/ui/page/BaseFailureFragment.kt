/*
 * Base class for payment floor pages: shows floors in a FloorContainerView and overlays a failure
 * view when a request fails. bindComponents connects the container to the registrar, the adapter
 * delegates, the fragment lifecycle and the view model. It also makes the failure view's button
 * trigger a refresh. showError and onRequestSucceeded then toggle that view. onDestroyView undoes
 * the lifecycle registration made here.
 */
package payment.ui.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import floor.callback.ViewHolderRegistrar
import app.res.ids2.LayoutRes2
import app.res.ids2.ViewIds
import com.alibaba.global.floorcontainer.support.ViewHolderFactory
import com.alibaba.global.floorcontainer.widget.FloorContainerView
import com.alibaba.global.payment.ui.fragments.BasePaymentSwitchFragment
import com.alibaba.global.payment.ui.pojo.ErrorInfo
import com.alibaba.global.payment.ui.widgets.PaymentFailedView

/**
 * 支付楼层页面基类，请求失败时显示失败视图
 */
abstract class BaseFailureFragment : BasePaymentSwitchFragment() {

    /**
     * Every lookup goes through requireView. So this must run only after onCreateView has returned
     * a view, or it throws IllegalStateException.
     */
    override fun bindComponents(contentView: View, paymentComponentEngine: ViewHolderRegistrar) {
        val icPageContainer = requireView().findViewById<FloorContainerView>(ViewIds.floor_container)
        val viewHolderFactory = ViewHolderFactory.createFrom(icPageContainer).also { factory ->
            paymentComponentEngine.registerViewHolderFactory(factory)
            requireView().findViewById<FloorContainerView>(ViewIds.floor_container).addAdapterDelegate(factory)
            requireView().findViewById<FloorContainerView>(ViewIds.floor_container).addAdapterDelegate(floorAdapter)

            // The container observes the fragment's lifecycle, not the view's, so it outlives a
            // destroyed view unless onDestroyView removes it.
            lifecycle.addObserver(
                requireView().findViewById<FloorContainerView>(ViewIds.floor_container)
            )

        }

        requireView().findViewById<FloorContainerView>(ViewIds.floor_container).setViewModel(viewModel)

        // Tapping the failure view's button asks the view model to refresh.
        requireView().findViewById<PaymentFailedView>(ViewIds.fl_failed_view).setButtonClickListener {
            viewModel.refresh()
        }
    }



    override fun showError(errorInfo: ErrorInfo) {
        // The view stays visible, titled with errMsg, until onRequestSucceeded sets it to GONE.
        requireView().findViewById<PaymentFailedView>(ViewIds.fl_failed_view).visibility = View.VISIBLE
        requireView().findViewById<PaymentFailedView>(ViewIds.fl_failed_view)
            .setTitleText(errorInfo.errMsg)
    }

    override fun onRequestSucceeded() {
        requireView().findViewById<PaymentFailedView>(ViewIds.fl_failed_view).visibility = View.GONE
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // With a null parent, the layout root is not attached here and gets no layout params from
        // a container. The fragment framework attaches the returned view itself.
        return inflater.inflate(LayoutRes2.fragment_payment_floor, null)
    }

    override fun onDestroyView() {
        // The container leaves this fragment's lifecycle with its view, so a recreated view does
        // not keep the old one alive and receiving events.
        view?.findViewById<FloorContainerView>(ViewIds.floor_container)?.let {
            lifecycle.removeObserver(it)
            it.onAny(this, Lifecycle.Event.ON_DESTROY)
        }
        super.onDestroyView()
    }
}
