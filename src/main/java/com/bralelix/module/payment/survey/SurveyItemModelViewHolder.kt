/*
 * Binds one survey option row. The title's weight follows isExpanded, the subtitle shows only when
 * non-empty, the radio button shows only for items with a liveValue, and the arrow shows only for
 * items with a detail. The radio's checked state follows the liveValue through an observer tied to
 * the holder's owner. That observer is replaced on each bind, so a reused holder stops reacting to
 * its earlier item. A click on the row passes the bound item to the callback supplied by the
 * factory.
 */
package com.bralelix.module.payment.survey

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import app.feature.config.ViewHolderCreator
import app.survey.model.SurveyItemModel
import app.common.res.LayoutIds
import app.common.res.ResIds
import com.alibaba.global.floorcontainer.support.ViewHolderFactory

class SurveyItemModelViewHolder(
    view: View,
    private val onClick: (SurveyItemModel?) -> Unit
) : ViewHolderFactory.Holder<SurveyItemModel>(view) {

    private val rootView = view
    private val titleView = view.findViewById<TextView>(ResIds.reselect_experiment_item_title)
    private val descriptionView = view.findViewById<TextView>(ResIds.reselect_experiment_item_description)
    private val radioButton = view.findViewById<RadioButton>(ResIds.radioBtn)
    private val imageView = view.findViewById<ImageView>(ResIds.arror)
    /**
     * The LiveData and observer from the last bind, held so the next bind can detach them.
     */
    private var observedLiveValue: LiveData<*>? = null
    private var liveValueObserver: Observer<Any?>? = null

    override fun onBind(item: SurveyItemModel?) {
        titleView?.text = item?.title

        titleView?.typeface = if (item?.isExpanded == true) {
            Typeface.defaultFromStyle(Typeface.BOLD)
        } else {
            Typeface.defaultFromStyle(Typeface.NORMAL)
        }

        // A null or empty subtitle hides the description; its old text is left in place but not
        // shown.
        if (item?.subtitle?.isNotEmpty() == true) {
            descriptionView?.text = item?.subtitle
            descriptionView?.visibility = View.VISIBLE
        } else {
            descriptionView?.visibility = View.GONE
        }

        radioButton?.visibility = if (item?.liveValue != null) View.VISIBLE else View.GONE
        // Each bind drops the previous item's observer and adds one tied to the owner's
        // lifecycle for the current item.
        liveValueObserver?.let { observedLiveValue?.removeObserver(it) }
        observedLiveValue = null
        liveValueObserver = null
        // Without an owner no observer is attached, so the radio keeps whatever checked state it
        // had before. With an owner, LiveData hands over its latest value once the owner is
        // active, so the radio syncs right after binding.
        owner?.also { lifecycleOwner ->
            item?.also { sameItem ->
                sameItem.liveValue?.also { live ->
                    val observer = Observer<Any?> { choose ->
                        updateRadioChecked(sameItem, choose as? String)
                    }
                    live.observe(lifecycleOwner, observer)
                    observedLiveValue = live
                    liveValueObserver = observer
                }
            }
        }

        // INVISIBLE rather than GONE keeps the arrow's space in the layout whether or not the item
        // has a detail.
        imageView?.visibility = if (item?.detail == null) {
            View.INVISIBLE
        } else {
            View.VISIBLE
        }

        // Set again on each bind so the click reports the item bound now, not an earlier one.
        rootView.setOnClickListener { v ->
            onClick(item)
        }
    }

    private fun updateRadioChecked(item: SurveyItemModel?, choose: String?) {
        // A value that is not a String arrives here as null. With choose "2" and id "2" the radio
        // is checked; with both null it stays unchecked because of the null check.
        radioButton?.isChecked = choose != null && choose == item?.id
    }

    class ItemViewHolderFactory(private val onClick: (SurveyItemModel?) -> Unit) :
        ViewHolderCreator<SurveyItemModelViewHolder> {
        override fun create(parent: ViewGroup): SurveyItemModelViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(LayoutIds.ae_payment_webview_survey_item_layout, parent, false)
            return SurveyItemModelViewHolder(view, onClick)
        }

    }
}
