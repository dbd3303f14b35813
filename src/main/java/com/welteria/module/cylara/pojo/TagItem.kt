package com.welteria.module.cylara.pojo

import androidx.annotation.Keep

/**
 * Display attributes of a tag, with defaults for values missing from its style.
 */
@Keep
class TagItem (tagInfo: TagInfo?) {
    var iconHeight: Int = tagInfo?.cssStyle?.height ?: 16
    var iconWidth: Int = tagInfo?.cssStyle?.width ?: 16
    var textColor: String? = tagInfo?.cssStyle?.color ?: "#FF472E"
    var textSize: Int? = tagInfo?.cssStyle?.fontSize ?: 12
    /**
     * A missing maxLines becomes 0, while absent size and color fall back to 16, 16, "#FF472E" and
     * 12; bgColor, text and icon stay null.
     */
    var maxLines: Int = tagInfo?.maxLines ?: 0
    var bgColor: String? = tagInfo?.cssStyle?.bgColor
    var textContent: String? = tagInfo?.text
    var iconUrl: String? = tagInfo?.icon
}
