/*
 * Launch task that initializes the security guard with the application context, falling back to
 * the application itself, and logs the context and the result at error level; a SecException is
 * caught so it does not escape the task.
 */
package app.launch.init

import android.annotation.SuppressLint
import android.app.Application
import android.util.Log
import com.alibaba.wireless.security.open.SecException
import com.alibaba.wireless.security.open.SecurityGuardManager
import com.bralelix.module.launcher.task.AeTaggedTask

class SecurityGuardTask : AeTaggedTask("GdmSecurityGuard") {

    init {
        shouldRunImmediately(true)
    }

    @SuppressLint("LongLogTag")
    override fun execute2(application: Application?, arg: HashMap<String, Any>?) {
        // A null application throws here, before initialization is attempted.
        application!!
        try {
            Log.e("GdmSecurityGuard", "app.applicationContext: ${application.applicationContext}")
            // If applicationContext is null the application itself is passed as the context.
            val result = SecurityGuardManager.getInitializer().initialize(application.applicationContext ?: application)
            Log.e("GdmSecurityGuard", "result: $result")
        } catch (e: SecException) {
            val errorMessage = "errorCode: ${e.errorCode}"
        }

    }

}
