package app.core.module.base

import android.app.Application
import app.spm.SpmPage

/** A feature module: loaded once with the application. */
abstract class AbstractModule {
    /**
     * Gets both the Application and an SpmPage; the Boolean is the module's own load result.
     */
    abstract fun onLoad(application: Application, context: SpmPage): Boolean
}
