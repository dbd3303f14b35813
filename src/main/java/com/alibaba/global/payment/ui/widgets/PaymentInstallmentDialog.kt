/*
 * Shows installment choices in a bottom-aligned CommonDialog sized to 70 percent height, built
 * around an inflated layout with a title, a close icon and a scroll view. The constructor inflates
 * the layout and looks up these views once. bindData then fills the scroll view with a new
 * PaymentInstallmentListView and forwards its selections to the listener held by
 * setOnSelectListener. Callers set a listener, bind, then call show.
 */
package com.alibaba.global.payment.ui.widgets

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import com.alibaba.global.payment.ui.dialog.CommonDialog
import com.alibaba.global.payment.ui.pojo.PaymentInstallmentFieldData
import app.res.ids2.DialogStyles
import payment.common.host.base.res.LayoutRes
import app.res.ids2.ViewIds

class PaymentInstallmentDialog(val context: Context) {
    private var dialog: CommonDialog? = null
    /**
     * Inflated with no parent so the CommonDialog built in init can take it as its content.
     */
    private val rootView: View = View.inflate(context, LayoutRes.installmentDialog, null)
    private var scrollView: ScrollView? = null
    private var titleView: TextView? = null
    private var closeView: ImageView? = null
    /**
     * Stays null until setOnSelectListener is called; a selection made before then is dropped.
     */
    private var selectListener: ((installment: PaymentInstallmentFieldData.Installment) -> Unit)? = null

    init {
        dialog = CommonDialog(context, DialogStyles.bottomSheet, rootView)
        dialog?.setHeightPercent(70)
        dialog?.setGravity(CommonDialog.DiyDialogGravity.GRAVITY_BOTTOM)

        scrollView = rootView.findViewById(ViewIds.sv_installment_list)
        titleView = rootView.findViewById(ViewIds.tv_installment_list_title)
        closeView = rootView.findViewById(ViewIds.iv_installment_close)
    }

    fun dismiss() {
        dialog?.dismiss()
    }

    fun bindData(paymentInstallmentFieldData: PaymentInstallmentFieldData) {
        closeView?.setOnClickListener {
            dismiss()
        }
        // Clearing first makes a repeated bindData replace the earlier list instead of stacking a
        // second one.
        scrollView?.removeAllViews()
        val listView = PaymentInstallmentListView(context).also {
            // The field is read when a selection happens, so a listener set after bindData still
            // receives it.
            it.setOnSelectListener { installment ->
                selectListener?.invoke(installment)
            }
            it.setData(paymentInstallmentFieldData)
        }
        // A null title shows as empty text.
        titleView?.text = paymentInstallmentFieldData.installmentListTitle ?: ""
        scrollView?.addView(listView)
    }

    fun setOnSelectListener(listener: (PaymentInstallmentFieldData.Installment) -> Unit) {
        selectListener = listener
    }

    fun show() {
        dialog?.show()
    }
}
