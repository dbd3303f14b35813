/*
 * Holds a single process-wide Context that must be assigned before any read.
 */
package app.context

import android.content.Context
import com.oblalio.module.user.impl.h5.biz.exceptions.UserInitializedError

object AppContextHolder {
    private var appContext: Context? = null
    var context: Context
        get() {
            // Reading it while unassigned throws UserInitializedError rather than returning null.
            return appContext ?: throw UserInitializedError("context hasn't been initialized yet")
        }
        set(context) {
            appContext = context
        }
}
