/*
 * Base search fragment. It registers with the default EventBus once its activity is created and
 * unregisters on destroy. In onCreate it runs initViews and installs the search framework, both
 * before any view exists. Its view comes from a layout id or from a createView override, and is
 * then passed to onViewReady.
 */
package app.search.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.bralelix.module.common.init.SearchFrameworkInitManager
import app.event.EventBus
import app.track.BaseFragment as AppFragment

abstract class BaseFragment : AppFragment() {

    private var view: View? = null

    /**
     * Keeps the fragment from registering twice if onActivityCreated runs again before onDestroy
     * clears the flag.
     */
    private var registered = false

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (!registered) {
            EventBus.getDefault().register(this)
            registered = true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()

        // 初始化SF
        SearchFrameworkInitManager.getInstance().install()
    }

    @LayoutRes
    open fun getLayoutResId(): Int {
        return 0
    }

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A positive id always inflates a new view. With 0, a view kept from an earlier call is
        // returned and createView is not called again.
        val id = getLayoutResId()
        if (id > 0) {
            view = inflater.inflate(id, container, false)
        }
        if (view == null) {
            view = createView(inflater, container)
        }
        return view
    }

    open fun createView(inflater: LayoutInflater, container: ViewGroup?): View? {
        return null
    }

    open fun initViews() {}

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        registered = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onViewReady(view)
    }

    /**
     * 视图已经创建完成, 可以进行绝大部分的UI操作了
     */
    abstract fun onViewReady(view: View)
}
