/*
 * A survey floor with no id, title or detail that carries editable text instead.
 */
package app.survey.model

import androidx.lifecycle.MutableLiveData

class SurveyEditItem protected constructor() : SurveyItemModel(null, null, null, null, false, null) {

    lateinit var text: MutableLiveData<String>

    override val floorName: String get() = "SurveyEditItemModel"
}
