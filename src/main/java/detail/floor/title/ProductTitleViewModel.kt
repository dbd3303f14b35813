/*
 * Reads the title floor's display settings from the component's fields once, at construction, into
 * read-only properties. Color and size go through lenient parsers that fall back to black and 14,
 * so a malformed string falls back instead of throwing. The other fields are passed through as raw
 * strings or null.
 */
package detail.floor.title

import android.graphics.Color
import com.pelbetra.detail.data.model.DetailNativeUltronFloorViewModel
import com.taobao.android.ultron.common.model.IDMComponent

open class ProductTitleViewModel(component: IDMComponent) : DetailNativeUltronFloorViewModel(component) {

    val text: String = runCatching {
        component.fields?.getString("text") ?: ""
    }.getOrDefault("")

    open val textColor: Int = parseTextColor(component.fields?.getString("textColor"))
    open val textSize: Float = parseTextSize(component.fields?.getString("textSize"), 14f)
    
    val textStyle: String? = component.fields?.getString("textStyle")
    val padding: String? = component.fields?.getString("padding")
    val productId: String? = component.fields?.getString("productId")
    val shareSubtitle: String? = component.fields?.getString("shareSubtitle")
    val displayPrice: String? = component.fields?.getString("displayPrice")
    val imgList: String? = component.fields?.getString("imgList")

    fun parseTextColor(textColor: String?): Int {
        // 为空或解析失败时使用黑色
        return if (!textColor.isNullOrEmpty()) {
            try {
                // For example, "#FF0000" gives opaque red, while "FF0000" without the "#" throws
                // and yields black.
                Color.parseColor(textColor)
            } catch (e: Exception) {
                Color.BLACK
            }
        } else {
            Color.BLACK
        }
    }

    fun parseTextSize(textSizeStr: String?, defaultValue: Float): Float {
        // 为空或解析失败时使用默认值
        return if (!textSizeStr.isNullOrEmpty()) {
            try {
                // For example, "16" gives 16f, while "16sp" throws and falls back to the default.
                textSizeStr.toFloat()
            } catch (e: Throwable) {
                defaultValue
            }
        } else {
            defaultValue
        }
    }

}
