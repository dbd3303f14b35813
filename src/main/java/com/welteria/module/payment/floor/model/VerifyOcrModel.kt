/*
 * Holds an OCR verification prompt read by fastjson, with each property bound to a JSON key
 * through @JSONField. The confirm button's texts, icon and style are nested in ConfirmButton. Both
 * classes implement Serializable.
 */
package com.welteria.module.payment.floor.model

import com.alibaba.fastjson.annotation.JSONField

import java.io.Serializable

class VerifyOcrModel : Serializable {
    @JSONField(name = "verifyId")
    var verifyId: String? = null

    @JSONField(name = "verifyType")
    var verifyType: String? = null

    @JSONField(name = "title")
    var title: String? = null

    @JSONField(name = "content")
    var content: String? = null

    @JSONField(name = "verifyOcrResult")
    var verifyOcrResult: String? = null

    @JSONField(name = "buttonTitle")
    var buttonTitle: String? = null

    /**
     * The JSON key is "ConfirmButton" with a capital C, unlike the other keys, so it does not
     * match the property name.
     */
    @JSONField(name = "ConfirmButton")
    var confirmButton: ConfirmButton? = null

    class ConfirmButton: Serializable {
        @JSONField(name = "safeText")
        var safeText: String? = null

        @JSONField(name = "safeIcon")
        var safeIcon: String? = null

        @JSONField(name = "style")
        var style: String? = null

        @JSONField(name = "text")
        var text: String? = null
    }
}
