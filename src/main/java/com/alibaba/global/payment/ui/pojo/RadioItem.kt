/*
 * Describes one selectable radio option parsed from JSON, with display text, icons, a disabled
 * state with its tip, and an optional right-side tip. Two fields, selectedId and showEdit, carry
 * no @JSONField annotation and hold UI state: the selected id and whether editing is shown. The
 * isSelected extension decides selection by comparing selectedId with id.
 */
package com.alibaba.global.payment.ui.pojo

import com.alibaba.fastjson.annotation.JSONField

import java.io.Serializable

class RadioItem : Serializable {

    @JSONField(name = "id")
    var id: String? = null

    @JSONField(name = "methodCode")
    var methodCode: String? = null

    @JSONField(name = "title")
    var title: String? = null

    @JSONField(name = "note")
    var note: String? = null

    @JSONField(name = "noteColor")
    var noteColor: String? = null

    @JSONField(name = "disableTip")
    var disableTip: String? = null

    /**
     * Defaults to false, so the option stays enabled when the JSON omits this key.
     */
    @JSONField(name = "disable")
    var disable = false // true选项disable(置灰），false选项enable

    @JSONField(name = "rightIcon")
    var rightIcon: String? = null


    @JSONField(name = "rightTip")
    var rightTip: RightTip? = null


    @JSONField(name = "iconList")
    var iconList: List<String>? = null

    @JSONField(name = "actionType")
    var actionType: String? = null

    @JSONField(name = "extAttributes")
    var extAttributes: String? = null

    // item被选中
    var selectedId: String? = null

    // item是否要显示 编辑功能
    var showEdit = false

    /**
     * Holds the title and content pair that rightTip refers to.
     */
    class RightTip : Serializable {
        @JSONField(name = "title")
        var title: String? = null

        @JSONField(name = "content")
        var content: String? = null
    }
}
