/*
 * Holds one survey as a raw JSON string in a process-wide object and parses it on demand into
 * nested data classes.
 */
package app.survey.model

import com.alibaba.fastjson.JSON

object SurveyData {

    var version = 2
    var surveyJson: String? = null

    fun parseSurvey(): Survey? {
        // Any exception during parsing yields null instead of propagating, because runCatching
        // captures the failure.
        return kotlin.runCatching { JSON.parseObject(surveyJson, Survey::class.java) }.getOrNull()
    }

    data class Option(
        val id: String? = null,
        val title: String? = null,
        val subtitle: String? = null,
        var details: SurveyDetail? = null
    )

    data class Survey(
        val title: String? = null,
        val options: List<Option>? = null,
        var track: SurveyTrack? = null
    )

    data class SurveyDetail(
        val name: String? = null,
        val description: String? = null,
        val items: List<Any>? = null
    )

    data class SurveyTrack(
        val params: Map<String, String>? = null
    )
}
