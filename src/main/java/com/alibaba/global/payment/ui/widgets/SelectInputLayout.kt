/*
 * A form field that shows a title, a description and the chosen option's title, and lets the user
 * pick one option from a dialog. setSelectInputFieldData stores the data, sets selectedId and
 * calls bindFieldData. bindFieldData fills the texts, loads the list into selectItems (and through
 * its setter into spinnerAdapter) and attaches a SelectClickListener to the trigger. That listener
 * reads spinnerAdapter and writes selectedId, hintView and listener. updateEmptyState is the only
 * method that changes the empty message's visibility, and it also reports whether a choice exists.
 */
package com.alibaba.global.payment.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.TextView
import app.res.ids2.LayoutRes2
import app.res.ids2.ViewIds
import com.alibaba.global.payment.ui.pojo.SelectInputFieldData
import com.bralelix.android.ktx.arch.lazyNone

class SelectInputLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    private var titleView: TextView? = null
    private var descriptionView: TextView? = null
    private var emptyMessageView: TextView? = null
    internal var hintView: TextView? = null
    private var triggerView: View? = null

    internal var selectItems: List<SelectInputFieldData.SelectItem>? = null
        set(value) {
            // The field is set before spinnerAdapter is read, so a first access builds the adapter
            // from this value. clear and addAll then reset it without duplicates: a first set of
            // [A, B] copies [A, B], clears it and adds [A, B] again.
            field = value
            spinnerAdapter.clear()
            spinnerAdapter.addAll(value ?: emptyList())
        }
    /**
     * Created on first access with a copy of the list held at that moment; later changes to
     * selectItems replace the adapter's items.
     */
    internal val spinnerAdapter by lazyNone { ArrayAdapter(context, LayoutRes2.select_input_dropdown_item, (selectItems ?: emptyList()).toMutableList()) }

    private var fieldData: SelectInputFieldData? = null
    /**
     * "" means no selection.
     */
    var selectedId: String = ""
        internal set
    internal var listener: ((SelectInputFieldData.SelectItem) -> Unit)? = null

    init {
        initViews()
    }

    val selectedTitle: String?
        get() = fieldData?.selectList?.find { it.id == selectedId }?.title

    /**
     * Returns false and shows the message when nothing is selected, and returns true and hides it
     * otherwise.
     */
    fun updateEmptyState(): Boolean {
        return if (selectedId.isBlank()) {
            emptyMessageView?.visibility = View.VISIBLE
            false
        } else {
            emptyMessageView?.visibility = View.GONE
            true
        }
    }


    fun initViews() {
        LayoutInflater.from(context).inflate(LayoutRes2.select_input_layout, this, true)
        titleView = findViewById(ViewIds.tv_title)
        descriptionView = findViewById(ViewIds.tv_description)
        emptyMessageView = findViewById(ViewIds.tv_empty_msg)
        hintView = findViewById(ViewIds.tv_selected)
        triggerView = findViewById(ViewIds.select_trigger)
    }

    fun bindFieldData() {
        fieldData?.let { d ->
            d.title.let {
                if (it.isNullOrBlank()) {
                    titleView?.visibility = View.GONE
                } else {
                    titleView?.visibility = View.VISIBLE

                    titleView?.text = it
                }
            }
            d.description.let {
                if (it.isNullOrBlank()) {
                    descriptionView?.visibility = View.GONE
                } else {
                    descriptionView?.visibility = View.VISIBLE
                    descriptionView?.text = it
                }
            }
            // Only updateEmptyState decides whether this text is shown.
            emptyMessageView?.text = d.emptyMsg
            hintView?.hint = d.hint

            val selItems = d.selectList
            selItems?.let {
                selectItems = it
                val index = it.indexOfFirst { selectedId == it.id }
                // With no matching item, hintView keeps its current text, so the hint or an
                // earlier title stays visible.
                if (index >= 0) {
                    hintView?.text = it[index].title
                }

                // The trigger gets a listener only when the data has a list.
                triggerView?.setOnClickListener(SelectClickListener(selItems, this))
            }
        }
    }

    fun setListener(listener: (SelectInputFieldData.SelectItem) -> Unit) {
        this.listener = listener
    }

    fun setSelectInputFieldData(fieldData: SelectInputFieldData) {
        this.fieldData = fieldData
        // A null selectId becomes "", so nothing starts out selected.
        selectedId = fieldData.selectId ?: ""
        bindFieldData()
    }
}
