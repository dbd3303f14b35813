package app.feature.address.core

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import app.address.getDrawableFormName
import app.address.obtainViewModel
import app.address.requireInitialized
import app.address.runTask

/**
 * Helpers of the address part: drawables looked up by name, its view models, and running work off
 * or on the main thread.
 */
@SuppressLint("StaticFieldLeak")
object ResourceUtils {
    private var resourceContext: Context? = null

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    fun setResourceContext(context: Context?) {
        // Keeps the application context when there is one, so the static field holds no activity.
        resourceContext = context?.applicationContext ?: context
    }

    fun getDrawableByName(context: Context?, name: String): Drawable? {
        // A null context falls back to the one set earlier.
        return requireInitialized(context ?: resourceContext).getDrawableFormName(name)
    }

    fun <T : ViewModel> getViewModel(activity: AppCompatActivity, viewModelClass: Class<T>): T {
        return activity.obtainViewModel(viewModelClass)
    }

    fun runAsync(block: () -> Unit) {
        runTask(block)
    }

    fun runOnMainThread(block: () -> Unit) {
        // Always posts, even on the main thread, so the block runs after the current work.
        mainHandler.post { block() }
    }
}
