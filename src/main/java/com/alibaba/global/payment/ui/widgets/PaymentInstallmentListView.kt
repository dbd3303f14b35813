/*
 * Builds a vertical list of installment plan rows from one PaymentInstallmentFieldData and reports
 * taps on plans other than the currently selected one. setData clears the container, adds one
 * PaymentInstallmentItemView per plan, checks each row against selectedId and attaches a click
 * listener holding that same data. On the last row it also sets up the shared description text. A
 * row's check state changes only when setData runs again.
 */
package com.alibaba.global.payment.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.global.payment.ui.pojo.PaymentInstallmentFieldData
import com.alibaba.global.payment.ui.pojo.PaymentInstallmentFieldData.Installment

import app.res.ids2.LayoutRes2
import app.res.ids2.ViewIds

import kotlin.jvm.JvmOverloads

class PaymentInstallmentListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {


    /**
     * Stays null until setOnSelectListener is called, so taps before then are dropped by the safe
     * call.
     */
    private var onSelectListener: ((installment: Installment) -> Unit)? = null

    init {
        initView()
    }

    private fun initView() {
        LayoutInflater.from(context).inflate(LayoutRes2.payment_installment_list_view, this, true)
    }

    /**
     * Safe to call repeatedly because old rows are removed first. With null or empty installments
     * no rows are added, and the description view keeps its earlier text and visibility.
     */
    fun setData(data: PaymentInstallmentFieldData) {
        findViewById<LinearLayout>(ViewIds.installment_list_container)?.removeAllViews()
        data.installments?.apply {
            forEachIndexed { index, installment ->
                val itemView = PaymentInstallmentItemView(context)
                itemView.setData(installment)
                // If either id is null or blank, setChecked is skipped and the row keeps its
                // default check state.
                if (!data.selectedId.isNullOrBlank() && !installment.planId.isNullOrBlank()) {
                    itemView.setChecked(data.selectedId == installment.planId)
                }
                itemView.setOnClickListener(InstallmentClickListener(installment, this@PaymentInstallmentListView, data))
                // the last item shows the description below it, or hides its divider
                if (index == size - 1) {
                    if (!data.simulationDescription.isNullOrBlank()) {
                        findViewById<TextView>(ViewIds.payment_installment_description_text).text = data.simulationDescription
                        findViewById<TextView>(ViewIds.payment_installment_description_text).visibility = VISIBLE
                    } else {
                        findViewById<TextView>(ViewIds.payment_installment_description_text).visibility = GONE
                        itemView.hideDivider()
                    }
                }
                findViewById<LinearLayout>(ViewIds.installment_list_container)?.addView(itemView)
            }
        }

    }

    fun setOnSelectListener(listener: (installment: Installment) -> Unit) {
        onSelectListener = listener
    }

    private class InstallmentClickListener(
            val installment: Installment,
            val listView: PaymentInstallmentListView,
            val data: PaymentInstallmentFieldData
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            // Compares against the selectedId captured when setData ran. With selectedId "6",
            // tapping plan "6" fires nothing, and two null ids also count as equal.
            if (data.selectedId != installment.planId) {
                listView.onSelectListener?.invoke(installment)
            }
        }

    }
}
