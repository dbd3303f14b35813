package app.binding

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

/**
 * Holds the binding component the app's data bindings are made with.
 */
object BindingComponentHolder {
    /**
     * A plain field with no locking. A set on one thread is not promised to be seen by another.
     */
    private var component: DataBindingComponent? = null

    @JvmStatic
    fun getDefaultComponent(): DataBindingComponent? = component

    @JvmStatic
    fun setDefaultComponent(bindingComponent: DataBindingComponent?) {
        component = bindingComponent
    }

    /**
     * Binds an inflated binding layout (its root carries the "layout/..." tag).
     */
    @JvmStatic
    fun bind(view: View): ViewDataBinding? = DataBindingUtil.bind(view, component)
}
