/*
 * Launch task that gives the Ripper singleton the application and an error logger, then calls
 * RipperInit.init. The logger writes an error line naming each missing class. Any exception thrown
 * while logging is swallowed.
 */
package app.launch.init

import android.app.Application
import app.service.RipperSingleton
import app.service.ripper.RipperInit
import app.util.Logger
import com.bralelix.module.launcher.task.AeTaggedTask

class RipperTask : AeTaggedTask("Ripper") {

    init {
        shouldRunImmediately(true)
    }

    override fun execute2(application: Application?, arg: HashMap<String, Any>?) {
        // The application and logger are set on the singleton before RipperInit.init runs.
        RipperSingleton.getInstance().setApplication(application)
        RipperSingleton.getInstance().setErrorLogger(RipperErrorLogger())

        RipperInit.init(application)
    }

    inner class RipperErrorLogger: RipperSingleton.ErrorLogger {
        override fun onMissingClass(className: String) {
            // An exception thrown by the logger is caught so a missing class does not raise a
            // second error.
            try {
                Logger.e("RipperService", "$className is null")
            } catch (e: Exception) {

            }

        }
    }

}
