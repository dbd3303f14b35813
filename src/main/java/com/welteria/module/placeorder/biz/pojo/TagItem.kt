/*
 * Flattens a nullable TagInfo into display values with defaults.
 */
package com.welteria.module.placeorder.biz.pojo

class TagItem(tagInfo: TagInfo?) {
    var iconUrl: String? = null
    var textContent: String? = null
    var bgColor: String? = null
    var iconHeight = 0
    var iconWidth = 0
    var textSize: Int? = null
    var textColor: String? = null
    var maxLines = 0

    /**
     * A null tagInfo or cssStyle gives 16x16 icons, color #FF472E, text size 12 and maxLines 0;
     * bgColor, text and icon stay null.
     */
    init {
        iconHeight = tagInfo?.cssStyle?.height ?: 16
        iconWidth = tagInfo?.cssStyle?.width ?: 16
        textColor = tagInfo?.cssStyle?.color ?: "#FF472E"
        textSize = tagInfo?.cssStyle?.fontSize ?: 12
        maxLines = tagInfo?.maxLines ?: 0
        bgColor = tagInfo?.cssStyle?.bgColor
        textContent = tagInfo?.text
        iconUrl = tagInfo?.icon
    }
}
