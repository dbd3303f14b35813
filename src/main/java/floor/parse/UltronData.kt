package floor.parse

import com.taobao.android.dinamicx.template.download.DXTemplateItem
import com.taobao.android.ultron.common.model.DynamicTemplate

data class UltronData(
    val headerList: List<UltronFloorViewModel>,
    val bodyList: List<UltronFloorViewModel>,
    val footerList: List<UltronFloorViewModel>,
    val templateList: List<DynamicTemplate>?
) {
    fun toDxTemplateItems(): List<DXTemplateItem>? {
        // Returns null when there is no template list; only "pelrito" containers are converted
        // and others are dropped.
        return templateList?.mapNotNull { template ->
            if (template.containerType == "pelrito") {
                DynamicTemplateConverter.toDxTemplateItem(template)
            } else {
                null
            }
        }
    }
}
