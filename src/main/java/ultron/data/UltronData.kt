/*
 * Holds a parsed page as lists of view models for each section, plus dynamic templates and the
 * root component. getAllComponents flattens the sections into one new list, and getDxTemplates
 * converts "pelrito" templates into DXTemplateItem entries.
 */
package ultron.data

import com.taobao.android.dinamicx.template.download.DXTemplateItem
import com.taobao.android.ultron.common.model.DynamicTemplate
import com.taobao.android.ultron.common.model.IDMComponent
import floor.parse.DynamicTemplateConverter
import floor.parse.UltronFloorViewModel

data class UltronData(
    val headerList: List<UltronFloorViewModel>,
    val bodyList: List<UltronFloorViewModel>,
    val footerList: List<UltronFloorViewModel>,
    val popoverList: List<UltronFloorViewModel>,
    val actionList: List<UltronFloorViewModel>,
    val inlineList: List<UltronFloorViewModel>,
    val childrenList: List<UltronFloorViewModel>,
    val validateList: List<UltronFloorViewModel>,
    val sdkList: List<UltronFloorViewModel>,
    val templateList: List<DynamicTemplate>?,
    val rootComponent: IDMComponent?,
    val confirmList: List<UltronFloorViewModel>? = null
) {
    /**
     * The order is header, body, footer, popover, action, inline, children, validate, sdk, then
     * confirm. A view model held in several lists appears once for each list.
     */
    fun getAllComponents(): List<UltronFloorViewModel> {
        val ultronFloorViewModels: MutableList<UltronFloorViewModel> = ArrayList()
        ultronFloorViewModels.addAll(headerList)
        ultronFloorViewModels.addAll(bodyList)
        ultronFloorViewModels.addAll(footerList)
        ultronFloorViewModels.addAll(popoverList)
        ultronFloorViewModels.addAll(actionList)
        ultronFloorViewModels.addAll(inlineList)
        ultronFloorViewModels.addAll(childrenList)
        ultronFloorViewModels.addAll(validateList)
        ultronFloorViewModels.addAll(sdkList)
        // confirmList is the only nullable section and defaults to null; when it is null it is
        // skipped.
        confirmList?.also { ultronFloorViewModels.addAll(it) }
        return ultronFloorViewModels
    }

    /**
     * Null when templateList is null; an empty list when templates exist but none is "pelrito" or
     * none converts.
     */
    fun getDxTemplates(): List<DXTemplateItem>? {
        var dxTemplateItems: ArrayList<DXTemplateItem>? = null
        if (templateList != null) {
            dxTemplateItems = ArrayList()
            for (dynamicTemplate in templateList) {
                // Templates of any other container type are skipped, and a null converter result
                // is dropped. For example, three templates where two are "pelrito" and one of
                // those converts give a one-item list.
                val dxTemplateItem: DXTemplateItem? =
                    if (dynamicTemplate.containerType == "pelrito") DynamicTemplateConverter.toDxTemplateItem(
                        dynamicTemplate
                    ) else null
                if (dxTemplateItem != null) dxTemplateItems.add(dxTemplateItem)
            }
        }
        return dxTemplateItems
    }
}
