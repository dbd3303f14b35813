package ultron.parser

import android.content.Context
import com.alibaba.fastjson.JSONObject

/**
 * Fills "${path}" expressions of component fields, events and filters from the page data
 * (JsonPathResolver paths).
 */
object ExpressionEvaluator {
    /**
     * Group 1 is the text between "${" and the first "}", so a path cannot contain "}".
     */
    private val EXPRESSION = Regex("\\$\\{([^}]*)}")

    /**
     * A string that is one expression gives the value at its path, of its own type (null when
     * absent); expressions inside a longer string are replaced by their values' text. Any other
     * value comes back as it is.
     */
    fun evaluateValue(data: JSONObject?, value: Any?): Any? {
        if (value !is String || !value.contains("$")) {
            return value
        }
        // Only a whole-string match keeps the value's type: "${a.n}" gives the Int 5, while
        // "x${a.n}" gives "x5".
        EXPRESSION.matchEntire(value.trim())?.let {
            return JsonPathResolver.resolve(data, it.groupValues[1])
        }
        return EXPRESSION.replace(value) {
            JsonPathResolver.resolve(data, it.groupValues[1])?.toString().orEmpty()
        }
    }

    /** True (the component is filtered out) when the filter evaluates to true or "true". */
    fun evaluateFilter(context: Context?, filter: String, data: JSONObject?): Boolean {
        val value = evaluateValue(data, filter)
        // Boolean true or text "true" filters the component out. Null and anything else keep it.
        return value == true || value?.toString() == "true"
    }
}
