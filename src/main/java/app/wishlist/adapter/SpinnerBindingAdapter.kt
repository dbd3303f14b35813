/*
 * Two-way data binding for a Spinner. setItems fills it from a list and selects the bound value,
 * and getSelectedValue reads the selection back. The itemSelected listener tells data binding when
 * to read it. An existing ObservableListAdapter is reused with the new list, so the layout and
 * binding id arguments take effect only when an adapter is first created.
 */
package app.wishlist.adapter

import android.view.View
import android.widget.AdapterView
import android.widget.Spinner
import androidx.databinding.BindingAdapter
import androidx.databinding.InverseBindingAdapter
import androidx.databinding.InverseBindingListener as ChangeListener

object SpinnerBindingAdapter {

    @InverseBindingAdapter(attribute = "selected", event = "itemSelected")
    @JvmStatic
    fun getSelectedValue(view: Spinner): Any? {
        return view.selectedItem
    }

    @BindingAdapter(
        value = ["items", "selected", "itemLayout", "dropDownItemLayout", "itemBinding"],
        requireAll = false
    )
    @JvmStatic
    fun setItems(
        view: Spinner,
        items: List<Any>?,
        selected: Any?,
        itemLayout: Int?,
        dropDownItemLayout: Int?,
        itemBinding: Int?
    ) {
        // Because requireAll is false, any attribute left unset arrives as null. A null list
        // removes the adapter entirely.
        if (items == null) {
            view.adapter = null
        } else {
            val adapter = view.adapter

            if (adapter is ObservableListAdapter<*>) {
                (adapter as ObservableListAdapter<Any>).setItems(items)
            } else {
                // Missing layouts fall back to Android's stock spinner layouts, and a missing
                // binding id falls back to 0.
                view.adapter = ObservableListAdapter(
                    view.context,
                    items,
                    itemLayout ?: android.R.layout.simple_spinner_item,
                    dropDownItemLayout ?: android.R.layout.simple_spinner_dropdown_item,
                    itemBinding ?: 0
                )
            }
            // The bound value is matched with equals against the new list. A value not found gives
            // index -1, and that index is passed on as it is.
            view.setSelection(items.indexOf(selected))
        }
    }

    @BindingAdapter("itemSelected")
    @JvmStatic
    fun setItemSelectedListener(view: Spinner, listener: ChangeListener?) {
        // This replaces any listener set earlier. Both a new selection and a cleared selection
        // notify data binding, which then reads the value through getSelectedValue.
        view.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                listener?.onChange()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                listener?.onChange()
            }
        }
    }


}
