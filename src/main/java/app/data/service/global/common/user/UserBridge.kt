package app.data.service.global.common.user

import app.bridge.ImageLoaderHolder
import app.bridge.SessionProvider

/** The signed-in user as the payment bridge reports it (null before the bridge is set up). */
object UserBridge {
    /**
     * Read on every access, so it follows whatever the holder has at that moment.
     */
    val session: SessionProvider?
        get() = ImageLoaderHolder.session
}
