package app.survey.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import e.q.x

class SurveyViewModel : ViewModel() {

    val details = x<SurveyData.SurveyDetail>()
    val chosenItem = x<SurveyItemModel>()
    /**
     * Updates whenever chosenItem changes, mapped to that item's id, which may be null.
     */
    val chosenId: LiveData<String> = Transformations.map(chosenItem) { it.id }

    fun chooseItem(item: SurveyItemModel) {
        // The m call sets the value directly rather than posting it.
        chosenItem.m(item)
    }

    fun chooseDetail(detail: SurveyData.SurveyDetail) {
        details.m(detail)
    }
}
