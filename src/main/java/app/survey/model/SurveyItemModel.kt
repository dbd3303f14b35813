package app.survey.model

import androidx.lifecycle.LiveData
import app.feature.floor.AbstractFloor

open class SurveyItemModel(
    val id: String?,
    val title: String?,
    val subtitle: String?,
    var detail: SurveyData.SurveyDetail? = null,
    val isExpanded: Boolean = false,
    val liveValue: LiveData<String>? = null
) : AbstractFloor() {

    /**
     * Rendered natively; subclasses change only the floor name.
     */
    override val floorType: String
        get() = "native"

    override val floorName: String
        get() = "SurveyItemModel"
}
