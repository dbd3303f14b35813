package ultron.parser

import com.alibaba.fastjson.JSONObject

/**
 * Reads the value at a dotted path ("a.b.c", a leading "$" allowed) in the page data; a number
 * step indexes a list. Null when any step is missing.
 */
object JsonPathResolver {

    fun resolve(data: JSONObject?, path: String?): Any? {
        if (path.isNullOrBlank()) {
            return null
        }
        var value: Any? = data
        // "$.items.0.name" reads items[0].name. Empty steps from ".." or a leading dot are
        // skipped.
        for (step in path.trim().removePrefix("$").split('.')) {
            if (step.isEmpty()) {
                continue
            }
            // Stepping into a scalar, or using a non-number index on a list, yields null for the
            // whole path.
            value = when (value) {
                is Map<*, *> -> value[step]
                is List<*> -> step.toIntOrNull()?.let { value.getOrNull(it) }
                else -> null
            }
        }
        return value
    }
}
