/*
 * Routes messages from FloorListAdapter's main-looper handler to the LoadCallback in their obj: 0
 * loads initial, 1 before and 2 after; other codes return false, so they count as unhandled.
 */
package com.alibaba.global.floorcontainer.widget

import android.os.Handler
import android.os.Message
import app.feature.adapter.FloorAdapter

object UiMessageCallback : Handler.Callback {
    override fun handleMessage(msg: Message): Boolean {
        val callback = msg.obj as? FloorAdapter.LoadCallback
        when (msg.what) {
            0 -> {
                callback?.loadInitial()
                return true
            }
            1 -> {
                callback?.loadBefore()
                return true
            }
            2 -> {
                callback?.loadAfter()
                return true
            }
        }
        return false
    }

}
