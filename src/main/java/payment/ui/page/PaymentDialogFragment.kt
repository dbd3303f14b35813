/*
 * Shows a list of floor view models in a non-cancelable dialog built by PaymentAdapter.
 * DialogFactory.create keeps the items in a field, not in arguments. A fragment recreated by the
 * framework therefore starts with no items, and onCreate dismisses it. onCreate also applies the
 * style and lets subclasses fill viewHolderProvider before onViewCreated builds the adapter from
 * it. onActivityCreated then makes the window transparent and sets its size.
 */
package payment.ui.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.payment.floor.model.base.FloorViewModel
import api.registry.ApiRegistry
import app.res.ids2.DialogStyles
import app.res.ids2.LayoutRes2
import app.res.ids2.ViewIds
import payment.ui.adapter.PaymentAdapter
import com.alibaba.global.payment.sdk.viewmodel.base.page.PaymentPageViewModel
import com.alibaba.global.payment.ui.widgets.PaymentLinearContainerView

open class PaymentDialogFragment : DialogFragment() {


    companion object DialogFactory {

        fun create(viewModel: PaymentPageViewModel, items: List<FloorViewModel>): PaymentDialogFragment {
            val fragment = PaymentDialogFragment()
            // bindViewModel ignores the view model. Only the items and the empty arguments bundle
            // shape the fragment.
            fragment.bindViewModel(viewModel)
            fragment.setItems(items)
            fragment.arguments = Bundle()
            return fragment
        }
    }

    private var items: List<FloorViewModel>? = null
    fun getItems(): List<FloorViewModel>? {
        return items
    }

    fun bindViewModel(viewModel: PaymentPageViewModel) {
        // 目前未使用 viewModel
    }

    fun setTransparentBackground(view: View?) {
        view?.setBackgroundColor(resources.getColor(android.R.color.transparent))
    }


    fun setItems(items: List<FloorViewModel>) {
        this.items = items
    }

    open fun configureDialog() {
        // Neither back presses nor touches outside the dialog close it.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)
        // 获取窗口并设置透明背景
        if (dialog?.window == null) return
        val window = dialog?.window?.decorView
        setTransparentBackground(window)
        // Full screen width and content height, over the transparent decor view.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )


    }


    open fun setDialogStyle() {
        val DialogFullScreen = DialogStyles.DialogFullScreen
        // setStyle takes effect only before the dialog is created, which is why onCreate calls
        // this.
        this.setStyle(DialogFragment.STYLE_NO_TITLE, DialogFullScreen)
    }

    override fun dismiss() {
        runCatching {
            // Allowing state loss lets the dialog be dismissed even after state is saved.
            // runCatching drops any exception the call throws.
            super.dismissAllowingStateLoss()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        configureDialog()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDialogStyle()
        //items还在为空 直接关闭
        if (items.isNullOrEmpty()) {
            dismiss()
            return
        } else {
            registerViewHolders(viewHolderProvider)
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // A dialog shown on its own gets a null container, so the inflated layout is returned. A
        // non-null container would receive the layout and be returned instead.
        return LayoutInflater.from(context).inflate(LayoutRes2.dialog_payment_container, container)
    }


    /**
     * Kotlin initializes this at construction, so it already exists when onCreate passes it to
     * registerViewHolders, even though it is declared later.
     */
    private val viewHolderProvider = ApiRegistry()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val linearContainView = view.findViewById<PaymentLinearContainerView>(ViewIds.payment_linear_container)
        val adapter = PaymentAdapter(activity,linearContainView,viewHolderProvider)
        linearContainView.adapter = adapter
        // Passes the same list stored by setItems. The container is filled only once
        // refreshContainer runs.
        adapter.setItems(items)
        adapter.refreshContainer()
    }

    //子类可以继承
    open fun registerViewHolders(viewHolderProvider: ApiRegistry) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
