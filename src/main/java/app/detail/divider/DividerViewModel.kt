/*
 * Reads the divider's width, height, color and margin from the component's fields, and falls back
 * to defaults when a value is missing or cannot be parsed.
 */
package app.detail.divider

import android.annotation.SuppressLint
import android.graphics.Color
import com.pelbetra.detail.data.model.DetailNativeUltronFloorViewModel
import com.taobao.android.ultron.common.model.IDMComponent

open class DividerViewModel(component: IDMComponent) : DetailNativeUltronFloorViewModel(component) {
    val width: Int
    val height: Float
    @SuppressLint("Unsafe Color parse called")
    val color: Int
    val margin: String?

    init {
        var width: Int? = 0
        try {
            // A non-numeric string makes toInt throw. The catch then leaves width at 0, and a
            // missing field gives null, which also becomes 0 below.
            width = component.fields?.getString("width")?.toInt()
        } catch (e: Throwable) {
        }

        var height: Float? = 0.0f
        try {
            height = component.fields?.getString("height")?.toFloatOrNull()
        } catch (e: Throwable) {
        }

        var color: Int? = null
        try {
            // A missing or malformed bgColor makes parseColor throw, so color stays null and
            // "#eeeeee" is used.
            color = Color.parseColor(component.fields?.getString("bgColor"))
        } catch (e: Throwable) {
        }
        this.width = width ?: 0
        this.height = height ?: 0f
        this.color = color ?: Color.parseColor("#eeeeee")

        this.margin = component.fields?.getString("margin")
    }
}
