/*
 * Small helpers for the address code: a null guard for a stored Context, drawable lookup by
 * resource name, activity-scoped ViewModel creation through a shared factory, and a wrapper that
 * passes a plain lambda to the app scheduler.
 */
package app.address

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.appcompat.app.AppCompatActivity
import app.core.service.task.executor.AsyncTasks
import app.core.service.task.executor.SchedulerFactory
import app.util.Logger
import com.welteria.module.address.model.ViewModelFactory
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Returns the context unchanged; a null context throws a Throwable, so a context must be stored
 * before any caller uses it.
 */
fun requireInitialized(context: Context?): Context {
    context?.let { return it }
    throw Throwable("you hasn't initialized AddressManager ! context is not be null")
}

/**
 * An unknown name makes getIdentifier return 0, ResourcesCompat then throws, and the catch logs
 * and returns null.
 */
fun Context.getDrawableFormName(idName: String): Drawable? {
    try {
        val resId = resources.getIdentifier(idName, "drawable", packageName)
        return ResourcesCompat.getDrawable(resources, resId, null)
    } catch (e: Exception) {
        Logger.info("ContextCompat", "ContextCompat:getDrawableFormName  not found idName: ${idName} packageName is ${packageName}")
    }
    return null
}

fun <T : ViewModel> AppCompatActivity.obtainViewModel(viewModelClass: Class<T>): T {
    val viewModelProvider = ViewModelProvider(this, ViewModelFactory.getInstance(this))
    return viewModelProvider.get(viewModelClass)
}


/**
 * The block's result is ignored; Unit is returned only to satisfy the task's Any return type.
 */
fun runTask(block: () -> Unit) {
    SchedulerFactory.getInstance().submit(object : AsyncTasks.Task2<Any> {
        override fun run(taskContext: AsyncTasks.TaskContext?): Any {
            block()
            return Unit
        }
    })
}
