/*
 * Holds fastjson-parsed "max" and "children" values; max is 100 when the key is absent.
 */
package com.welteria.module.placeorder.biz.pojo

import com.alibaba.fastjson.annotation.JSONField

import java.io.Serializable

data class TagContainer(
    @JSONField(name = "max") var max: Int = 100,
    @JSONField(name = "children") var children: List<TagInfo>? = null
) : Serializable
