/*
 * Builds an AgooPushMessage from an intent's extras combined with a PushMessageExt. The id,
 * command, source and target URL come from the intent, and the title, text, image, type and exts
 * come from the push.
 */
package com.brinerix.module.push.model

import android.content.Intent
import android.text.TextUtils

object DataTransform {
    var NOTIFY_CONTENT_TARGET_URL_KEY = "notifyContentTargetUrl"

    private fun parseMessage(messageId: String, push: PushMessageExt): AgooPushMessage {
        val message = AgooPushMessage()
        message.setMessageId(messageId)
        message.setMessageType(push.msgType)
        val body = AgooPushMessageBody()
        body.setTitle(push.subject)
        body.setText(push.detail)
        body.setImg(push.img)
        // The exts map is copied into a new HashMap, so later changes to push.exts do not reach
        // the body; a null map stays null.
        body.setExts(AgooPushMessageBodyExts(push.exts?.let { HashMap<String, Any>(it) }))
        message.setBody(body)
        return message
    }

    fun parseAgooMessage(intent: Intent, push: PushMessageExt): AgooPushMessage? {
        try {
            // A missing "id" extra throws here, and the catch then returns an empty
            // AgooPushMessage, so neither return path gives null.
            val messageId = intent.getStringExtra("id")!!
            val msg = parseMessage(messageId, push)
            val notifyContentTargetUrl = intent.getStringExtra(NOTIFY_CONTENT_TARGET_URL_KEY)
            msg.setNotifyContentTargetUrl(notifyContentTargetUrl)
            // The intent's URL wins; when it is null or empty, push.url is used instead.
            if (TextUtils.isEmpty(notifyContentTargetUrl)) {
                msg.setNotifyContentTargetUrl(push.url)
            }
            msg.setCommand(intent.getStringExtra("command"))
            msg.setMessageSource(intent.getStringExtra("message_source"))
            return msg
        } catch (e: Exception) {
        }
        return AgooPushMessage()
    }
}
