/*
 * Shows payment verification as a bottom-anchored dialog whose content is a list of floor view
 * models, each rendered through a view holder picked by its type key. newInstance hands the page
 * view model and floors to a new instance. registerViewHolders maps each floor type to its view
 * holder factory. configureDialog sets the window look and blocks dismissal, and onViewCreated
 * sends the back key to the floors.
 */
package app.payment.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import api.registry.ApiRegistry
import app.payment.floor.model.base.FloorViewModel
import app.res.ids2.DialogStyles
import com.alibaba.global.payment.sdk.viewmodel.base.page.PaymentPageViewModel
import com.alibaba.global.payment.ui.viewholder.PaymentIntelligentRepayCardViewHolder
import com.alibaba.global.payment.ui.viewholder.PaymentVerifyCardViewHolder
import com.alibaba.global.payment.ui.viewholder.PaymentVerifyOtpViewHolder
import com.alibaba.global.payment.ui.viewholder.PaymentVerifyPasswordViewHolder
import com.welteria.module.payment.floor.viewholder.AEPaymentVerifyOcrViewHolder
import payment.ui.page.PaymentDialogFragment

class PaymentVerifyDialog : PaymentDialogFragment() {

    companion object {
        /**
         * The view model and floors are set directly on the instance rather than stored in the
         * arguments Bundle, which stays empty.
         */
        fun newInstance(
            viewModel: PaymentPageViewModel,
            list: List<FloorViewModel>
        ): PaymentDialogFragment {
            return PaymentVerifyDialog().apply {
                bindViewModel(viewModel)
                setItems(list)
                arguments = Bundle()
            }
        }
    }


    /**
     * The backslash keeps the dollar sign literal, so a floor typed "native$verifyCard" matches
     * this key instead of the text being read as a string template.
     */
    override fun registerViewHolders(viewHolderProvider: ApiRegistry) {
        viewHolderProvider.register("native\$verifyCard", PaymentVerifyCardViewHolder.creator)
        viewHolderProvider.register("native\$verifyOtp", PaymentVerifyOtpViewHolder.creator)
        viewHolderProvider.register(
            "native\$verifyPassword",
            PaymentVerifyPasswordViewHolder.creator
        )
        viewHolderProvider.register("native\$verifyOCR", AEPaymentVerifyOcrViewHolder.factory)
        viewHolderProvider.register(
            "native\$intelligentRepayCard",
            PaymentIntelligentRepayCardViewHolder.creator
        )
    }

    override fun configureDialog() {
        val dialog = dialog
        // Neither an outside tap nor the dialog's own back handling can dismiss it, so back
        // presses reach the floors only through the key listener set in onViewCreated.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)
        val window = dialog?.window
        if (window != null) {
            window.setWindowAnimations(DialogStyles.dialogAnimation)
            window.setDimAmount(0.55f)
            window.setFlags(
                WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                WindowManager.LayoutParams.FLAG_DIM_BEHIND
            )
            // Full width and content height, combined with bottom gravity, lay the dialog out as a
            // sheet along the lower edge.
            window.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            window.setGravity(Gravity.BOTTOM)
        }
    }

    fun initViews() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A released back key is consumed and passed on to every floor
        dialog?.setOnKeyListener(DialogInterface.OnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                // With a null floor list the release is still consumed, and key-down takes the
                // false branch, so the floors see each press once.
                if (getItems() != null) {
                    for (item in getItems()!!) {
                        item.onBackPressed()
                    }
                }
                true
            } else {
                false
            }
        })
    }


}
