package app.launch.tasks

import android.app.Application
import com.taobao.android.launcher.config.Generator

/**
 * Makes the generator that fills the launcher's task graphs.
 */
object GeneratorFactory {
    @JvmStatic
    fun createGenerator(application: Application): Generator<String> = LaunchGenerator()
}
