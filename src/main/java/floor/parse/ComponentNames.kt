/*
 * Resolves names for templates and components, with ConfigToggle.enabled choosing which source
 * wins. A missing value falls back to the other source, and if both are null the result is an
 * empty string.
 */
package floor.parse

import app.feature.config.ConfigToggle
import com.taobao.android.ultron.common.model.DynamicTemplate
import com.taobao.android.ultron.common.model.IDMComponent

// 开关打开时优先取 type 的首项，否则优先取 name
internal fun templateName(template: DynamicTemplate): String {
    return if (ConfigToggle.enabled) {
        template.type?.getOrNull(0)?.toString() ?: template.name
    } else {
        template.name ?: template.type?.getOrNull(0)?.toString()
    }.orEmpty()
}

// 开关打开时优先取 type（biz 类型取 tag），否则优先取 containerInfo 中的 name
internal fun componentName(component: IDMComponent): String {
    return if (ConfigToggle.enabled) {
        (if (component.type == "biz") component.tag else component.type)
            ?: component.containerInfo?.getString("name")
    } else {
        component.containerInfo?.getString("name")
            ?: if (component.type == "biz") component.tag else component.type
    }.orEmpty()
}
