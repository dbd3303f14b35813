/*
 * Reads the icon and text strings directly from a component's fields and exposes them through
 * getters.
 */
package cylara.component.icontext

import com.taobao.android.ultron.common.model.IDMComponent
import page.ultron.parser.CartComponentBase

class IconTextComponent(private val component: IDMComponent) : CartComponentBase(component){
    /**
     * Each value is null when fields are missing or reading throws.
     */
    private var icon = kotlin.runCatching {
        component.fields?.getString("icon")
    }.getOrNull()

    private var text = kotlin.runCatching {
        component.fields?.getString("text")
    }.getOrNull()

    /**
     * 获取 icon
     */
    fun getIcon() = icon

    /**
     * 获取 提示文案
     */
    fun getText() = text
}
