/*
 * Entry row for picking an installment, drawn one of two ways depending on the data's mode. In
 * popover mode it shows the current selection and opens a PaymentInstallmentDialog on tap. Any
 * other mode hides that row and embeds a PaymentInstallmentListView inline. Both paths send the
 * chosen installment to the one listener stored by setOnSelectListener, and the popover path
 * dismisses its dialog first. Views are found through a lazily created cache keyed by id.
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
import payment.common.host.base.res.LayoutRes
import app.res.ids2.ViewIds

class PaymentInstallmentEntryView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Created on the first lookup, not at construction.
     */
    private var viewCache: HashMap<Int, View>? = null
    private var selectListener: ((installment: PaymentInstallmentFieldData.Installment) -> Unit)? = null

    init {
        inflateLayout()
        isClickable = true
    }

    /**
     * 查找并缓存View
     */
    private fun findCachedView(id: Int): View? {
        var cache = viewCache
        if (cache == null) {
            cache = HashMap()
            viewCache = cache
        }
        var view = cache[id]
        // A miss is stored even when findViewById returns null, and a stored null is looked up
        // again on the next call.
        if (view == null) {
            view = findViewById(id)
            cache[id] = view
        }
        return view
    }

    private fun bindPopover(data: PaymentInstallmentFieldData) {
        // Only a non-null blank title hides the view. A null selectInstallment or null title takes
        // the else branch, so the view becomes visible with null text.
        if (data.selectInstallment?.title?.isBlank() == true) {
            (findCachedView(ViewIds.tv_select_installment_title) as TextView?)?.visibility = View.GONE
        } else {
            (findCachedView(ViewIds.tv_select_installment_title) as TextView?)?.visibility = View.VISIBLE
            (findCachedView(ViewIds.tv_select_installment_title) as TextView?)?.text = data.selectInstallment?.title
        }
        (findCachedView(ViewIds.tv_select_installment_value) as TextView?)?.hint = data.selectInstallment?.hint
                ?: ""
        (findCachedView(ViewIds.tv_select_installment_value) as TextView?)?.text = data.selectInstallment?.value
        (findCachedView(ViewIds.fl_select_installment) as FrameLayout?)?.setOnClickListener {
            // A new dialog is built on each tap, bound to the data captured when setData ran. A
            // later setData replaces this click listener.
            val dialog = PaymentInstallmentDialog(context)
            dialog.setOnSelectListener {
                // The dialog closes before the caller's listener runs.
                dialog.dismiss()
                selectListener?.invoke(it)
            }
            dialog.bindData(data)
            dialog.show()
        }
    }

    private fun bindList(data: PaymentInstallmentFieldData) {
        (findCachedView(ViewIds.ll_select_installment_container) as LinearLayout?)?.visibility = View.GONE
        val installmentContainer = findCachedView(ViewIds.ll_installment_list_container) as LinearLayout?
        installmentContainer?.removeAllViews()
        // Only a non-null empty list returns early, leaving the already cleared container blank. A
        // null list still builds a list view and passes the data to it.
        if (data.installments?.isEmpty() == true) {
            return
        }
        val listView = PaymentInstallmentListView(context).also {
            it.setOnSelectListener { installment ->
                selectListener?.invoke(installment)
            }
            it.setData(data)
        }
        installmentContainer?.addView(listView)
    }

    private fun inflateLayout() {
        LayoutInflater.from(context).inflate(LayoutRes.installmentEntry, this, true)
    }

    fun setData(data: PaymentInstallmentFieldData) {
        // Exact, case-sensitive match, so a null mode or a value such as "Popover" takes the list
        // path.
        if (data.mode == "popover") {
            bindPopover(data)
        } else {
            bindList(data)
        }
    }

    /**
     * Read at selection time by both paths, so it may be set before or after setData.
     */
    fun setOnSelectListener(listener: (PaymentInstallmentFieldData.Installment) -> Unit) {
        selectListener = listener
    }
}
