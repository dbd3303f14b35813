/*
 * Holds the currently chosen survey item and detail for observers; chosenId follows chosenItem,
 * mapping each posted item to its id.
 */
package app.survey.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData

class SurveyViewModel : ViewModel() {

    val details = MutableLiveData<SurveyData.SurveyDetail>()
    val chosenItem = MutableLiveData<SurveyItemModel>()
    val chosenId: LiveData<String> = Transformations.map(chosenItem) { it.id }

    /**
     * postValue delivers the item later on the main thread.
     */
    fun chooseItem(item: SurveyItemModel) {
        chosenItem.postValue(item)
    }

    fun chooseDetail(detail: SurveyData.SurveyDetail) {
        details.postValue(detail)
    }
}
