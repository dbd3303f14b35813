package app.livedata.ext

import android.os.Bundle
import java.io.Serializable

/** Builds a bundle from key/value pairs (strings, booleans, numbers, serializables). */
object BundleHelper {
    @JvmStatic
    fun bundleOf(vararg pairs: Pair<String, Any?>): Bundle = Bundle().apply {
        // String is checked before Serializable so that it goes in with putString. A repeated key
        // keeps the last pair's value.
        pairs.forEach { (key, value) ->
            when (value) {
                // The key exists but reads as null.
                null -> putString(key, null)
                is String -> putString(key, value)
                is Boolean -> putBoolean(key, value)
                is Int -> putInt(key, value)
                is Long -> putLong(key, value)
                is Double -> putDouble(key, value)
                is Bundle -> putBundle(key, value)
                is Serializable -> putSerializable(key, value)
                else -> putString(key, value.toString())
            }
        }
    }
}
