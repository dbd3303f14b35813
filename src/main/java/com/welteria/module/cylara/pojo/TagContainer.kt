package com.welteria.module.cylara.pojo

import com.alibaba.fastjson.annotation.JSONField
import java.io.Serializable

/**
 * 标签
 */
data class TagContainer (
    @JSONField(name = "max") var max: Int = 100,
    @JSONField(name = "children") var children: List<TagInfo>? = null): Serializable {
}
