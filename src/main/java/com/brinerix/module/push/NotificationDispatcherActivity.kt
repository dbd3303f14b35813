package com.brinerix.module.push

import android.app.Activity
import android.os.Bundle
import app.track.util.TrackUtil
import com.bralelix.service.nav.Nav

/**
 * Where a tapped push notification leads: reports the message as read and opens its URL.
 */
class NotificationDispatcherActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val data = intent
        // Only the read command reports a click.
        if ("message_readed" == data.getStringExtra("command")) {
            // Missing extras are reported as empty strings.
            TrackUtil.trackEvent("Event_Push_Click", mapOf(
                "messageId" to (data.getStringExtra("key_message_id") ?: ""),
                "pushmsgid" to (data.getStringExtra("seid") ?: ""),
                "from" to (data.getStringExtra("from") ?: "")
            ))
        }
        val url = data.getStringExtra("url")
        if (!url.isNullOrEmpty()) {
            // Nav starts from this activity, so no new-task flag is added.
            Nav.from(this).toUri(url)
        }
        // Finishes in every case, including when there is no url.
        finish()
    }
}
