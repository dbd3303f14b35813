/*
 * When the trigger is clicked, opens a single-choice dialog over the layout's spinnerAdapter with
 * the current selection checked. Picking an entry writes its id and title back into
 * SelectInputLayout, calls its listener and closes the dialog.
 */
package com.alibaba.global.payment.ui.widgets

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.alibaba.global.payment.ui.pojo.SelectInputFieldData

class SelectClickListener
    (
    private val list: List<SelectInputFieldData.SelectItem>,
    private val layout: SelectInputLayout
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Gives -1 when selectedId matches no item (for example "" at the start), and the dialog
        // then opens with nothing checked.
        val index = list.indexOfFirst { layout.selectedId == it.id }
        // briefly take focus so that any focused input loses it
        v.isFocusable = true
        v.isFocusableInTouchMode = true
        v.requestFocus()
        v.isFocusable = false
        v.isFocusableInTouchMode = false
        val builder = AlertDialog.Builder(layout.context)
        // which is an adapter position used to index list, so the adapter must hold the same items
        // in the same order; bindFieldData fills both from the same list.
        builder.setSingleChoiceItems(layout.spinnerAdapter, index, { di, which ->
            layout.selectedId = list[which].id ?: ""
            layout.hintView?.text = list[which].title
            layout.listener?.invoke(list[which])
            di.dismiss()
        })
        builder.create().show()
    }
}
