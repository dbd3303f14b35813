package app.core.notify

import android.content.Context
import androidx.core.app.NotificationManagerCompat

/** The app's push setting as the system keeps it: whether this app may post notifications. */
class PushSettings private constructor(private val context: Context) {

    /**
     * Read from the system on every access, so a change in the system settings shows on the next
     * read.
     */
    val isEnabled: Boolean
        get() = NotificationManagerCompat.from(context).areNotificationsEnabled()

    companion object {
        @JvmStatic
        fun get(context: Context): PushSettings = PushSettings(context.applicationContext)
    }
}
