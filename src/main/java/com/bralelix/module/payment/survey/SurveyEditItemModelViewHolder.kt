/*
 * Binds a survey row that also takes free text. A SurveyItemModelViewHolder built on the same view
 * handles the title, radio, arrow and clicks, while this holder copies what the user types into
 * the item's text value. The factory inflates the edit layout once and hands that view to both
 * holders along with the shared click callback.
 */
package com.bralelix.module.payment.survey

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import app.feature.config.ViewHolderCreator
import app.survey.model.SurveyEditItem
import app.survey.model.SurveyItemModel
import app.common.res.LayoutIds
import app.common.res.ResIds
import com.alibaba.global.floorcontainer.support.ViewHolderFactory

/**
 * SurveyEditItem = EditText + RadioButton + TextView
 */
class SurveyEditItemModelViewHolder(
    view: View,
    private val internalHolder: SurveyItemModelViewHolder
) : ViewHolderFactory.Holder<SurveyEditItem>(view) {

    private val editText = view.findViewById<EditText>(ResIds.editView)
    /**
     * The watcher attached for the current item, kept so that a rebind can detach it before the
     * old item receives text typed for the new one.
     */
    private var textWatcher: TextWatcher? = null

    override fun onBind(item: SurveyEditItem?) {
        // super the holder to auto observe
        internalHolder.also {
            // The owner must be copied before onBind, because the inner holder registers its radio
            // observer only when it has an owner.
            it.owner = owner
            it.onBind(item)
        }
        // Each bind drops the previous item's watcher and adds one for the current item.
        editText?.removeTextChangedListener(textWatcher)
        textWatcher = TextChangeWatcher(item, this).also { editText?.addTextChangedListener(it) }
    }

    /**
     * Writes the EditText's whole current text into item.text on every change and again after it.
     * A null item or a null text value makes it a no-op.
     */
    class TextChangeWatcher(private val item: SurveyEditItem?, private val holder: SurveyEditItemModelViewHolder) :
        TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            item?.text?.value = holder.editText?.text?.toString()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            item?.text?.value = holder.editText?.text?.toString()
        }

    }

    class EditItemViewHolderFactory(
        private val onClick: (SurveyItemModel?) -> Unit
    ) : ViewHolderCreator<SurveyEditItemModelViewHolder> {
        override fun create(parent: ViewGroup): SurveyEditItemModelViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(LayoutIds.layout_reselect_payment_survey_item_edit, parent, false)
            val internalHolder = SurveyItemModelViewHolder(view, onClick)
            return SurveyEditItemModelViewHolder(view, internalHolder)
        }

    }
}
