/*
 * Converts a dynamic template into a DinamicX template item, keeping its URL; a missing or
 * non-numeric version, such as "2a", becomes -1.
 */
package floor.parse

import com.taobao.android.dinamicx.template.download.DXTemplateItem
import com.taobao.android.ultron.common.model.DynamicTemplate

object DynamicTemplateConverter {

    fun toDxTemplateItem(template: DynamicTemplate): DXTemplateItem {
        return DXTemplateItem().apply {
            name = templateName(template)
            version = template.version?.toLongOrNull() ?: -1L
            templateUrl = template.url
        }
    }
}
