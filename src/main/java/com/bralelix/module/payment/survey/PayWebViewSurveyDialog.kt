/*
 * Shows a payment survey in a dialog. The survey parsed from SurveyData sets the title, and its
 * options become SurveyItemModel rows in a FloorContainerView. Both row types send clicks to one
 * handler, which either asks the fragment-scoped SurveyViewModel to open an option's detail or
 * records a chosen item. Opening a detail fires the details LiveData observed here, which replaces
 * the title and list and shows a next button that submits the chosen item. Every tracking event is
 * merged with the survey's own track params, and SurveyData.version drops by one each time a
 * parsed survey is shown.
 */
package com.bralelix.module.payment.survey

import app.feature.floor.Floor
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import app.core.framework.ui.common.dialog.BaseDialogFragment
import app.payment.request.TrackingHelper
import app.survey.model.SurveyData
import app.survey.model.SurveyDataSource
import app.survey.model.SurveyEditItem
import app.survey.model.SurveyItemModel
import app.survey.model.SurveyViewModel
import app.common.res.LayoutIds
import app.common.res.ResIds
import com.alibaba.global.floorcontainer.support.ViewHolderFactory
import com.alibaba.global.floorcontainer.widget.FloorContainerView
import com.bralelix.android.ktx.arch.lazyNone

class PayWebViewSurveyDialog : BaseDialogFragment() {

    private val pageViewModel: SurveyViewModel by lazyNone {
        ViewModelProviders.of(this).get(SurveyViewModel::class.java)
    }

    /**
     * Tracking params taken from the survey. They are merged into every event after the event's
     * own params, so on a shared key these values win.
     */
    private val extraParams = mutableMapOf<String, String>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(LayoutIds.layout_activity_reselect_payment_experiment, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without a parsed survey the inflated layout stays as it is: no listeners, no list, no
        // show event and no change to the version.
        val survey = SurveyData.parseSurvey() ?: return

        requireView().findViewById<TextView>(ResIds.reselect_experiment_title).text = survey.title
        val closeView = requireView().findViewById<ImageView>(ResIds.reselect_experiment_close)
        closeView.setOnClickListener(::onCloseClick)

        // A survey with null options yields an empty list rather than failing.
        val items = survey.options?.map { option ->
            SurveyItemModel(option.id, option.title, option.subtitle, option.details, true)
        } ?: emptyList()
        val floorContainer = requireView().findViewById<FloorContainerView>(ResIds.floor_container)
        ViewHolderFactory.createFrom(floorContainer).run {
            // item
            registerByClass(
                SurveyItemModel::class.java,
                SurveyItemModelViewHolder.ItemViewHolderFactory(::onItemSelected)
            )
            // edit item
            registerByClass(
                SurveyEditItem::class.java,
                SurveyEditItemModelViewHolder.EditItemViewHolderFactory(::onItemSelected)
            )
        }
        lifecycle.addObserver(floorContainer)
        floorContainer.setViewModel(SurveyDataSource(items))

        observeViewModel()

        survey.track?.params?.let { trackParams ->
            extraParams.putAll(trackParams)
        }

        trackEvent("ShowPaymentSurvey")

        SurveyData.version -= 1
    }

    private fun observeViewModel() {
        pageViewModel.details.observe(this) { detail ->
            updateSurveyView(detail)
        }
    }

    /**
     * True while no detail is open, that is, while the first-level list is shown.
     */
    private fun hasNoSelection(): Boolean {
        return pageViewModel.details.value == null
    }

    /**
     * An item with a detail drills into it through chooseDetail, and the details observer then
     * redraws the list. An item without one is chosen instead. On the first-level list that choice
     * is final, so the submit event goes out with the item's id, or "-1" when it has none, and the
     * dialog closes. Inside a detail the choice waits for the next button.
     */
    private fun handleItemClick(item: SurveyItemModel?) {
        val detail = item?.detail
        if (detail != null) {
            pageViewModel.chooseDetail(detail)
        } else {
            item?.also {
                pageViewModel.chooseItem(it)
                if (hasNoSelection()) {
                    trackEvent("SubmitPaymentSurvey", mapOf("issueId" to (item.id ?: "-1")))
                    // hide window
                    dismiss()
                }
            }
        }
    }

    /**
     * Event params go in first and extraParams second. For event params {issueId=3} and
     * extraParams {issueId=x, a=b}, the sent map is {issueId=x, a=b}.
     */
    private fun trackEvent(eventName: String, params: Map<String, String>? = null) {
        val mergedParams = mutableMapOf<String, String>().apply {
            putAll(params ?: emptyMap())
            putAll(extraParams)
        }
        TrackingHelper.trackPageEvent("PayWebViewSurveyDialog", eventName, mergedParams)
    }

    /**
     * Rebuilds the dialog for an opened detail. The description becomes a bold title, the list
     * holds only the detail items that are Floor instances, and the next button becomes visible,
     * labelled with the detail name. A null detail clears the title text and the list but still
     * shows the button.
     */
    private fun updateSurveyView(detail: SurveyData.SurveyDetail?) {
        requireView().findViewById<TextView>(ResIds.reselect_experiment_title).text = detail?.description
        requireView().findViewById<TextView>(ResIds.reselect_experiment_title).typeface = Typeface.defaultFromStyle(Typeface.BOLD)

        val models = detail?.items ?: emptyList()
        requireView().findViewById<FloorContainerView>(ResIds.floor_container).setViewModel(SurveyDataSource(models.filterIsInstance<Floor>().toMutableList()))

        requireView().findViewById<TextView>(ResIds.reselect_experiment_next).text = detail?.name
        requireView().findViewById<TextView>(ResIds.reselect_experiment_next).visibility = View.VISIBLE
        requireView().findViewById<TextView>(ResIds.reselect_experiment_next).setOnClickListener(::onSubmitClick)
    }


    private fun onItemSelected(item: SurveyItemModel?) {
        handleItemClick(item)
    }

    private fun onCloseClick(view: View) {
        dismiss()
        trackEvent("ClosePaymentSurvey")
    }

    private fun onSubmitClick(view: View) {
        // With no chosen item the click does nothing and the dialog stays open. A chosen
        // SurveyEditItem closes the dialog without a submit event; any other chosen item is
        // tracked with its id, or "-1", before closing.
        pageViewModel.chosenItem.value?.also { item ->
            if (item !is SurveyEditItem) {
                trackEvent("SubmitPaymentSurvey", mapOf("issueId" to (pageViewModel.chosenItem.value?.id ?: "-1")))
            }
        } ?: return
        dismiss()
    }
}
