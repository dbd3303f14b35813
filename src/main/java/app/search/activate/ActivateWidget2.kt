/*
 * Base widget for a search activation list. It builds a full-size TRecyclerView that uses an
 * adapter from the subclass and a layout manager the subclass sets. It hides the soft keyboard
 * when the user touches or drags the list. activity must be set before the view is created and
 * before any lifecycle or host-activity lookup, because those read it with !!. The widget
 * unregisters from the default EventBus when its context is destroyed.
 */
package app.search.activate

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.AppGlobals
import app.mvp.MvpView
import com.bralelix.module.common.init.adapter.AlgSearchModel
import com.bralelix.module.common.init.adapter.AlgSearchRecyclerViewAdapter
import com.bralelix.module.common.search.event.EventHideSoftKeyboard
import com.bralelix.module.common.search.pojo.ActivateTypedBean
import com.taobao.android.searchbaseframe.widget.ViewWidget
import com.taobao.uikit.feature.view.TRecyclerView
import app.util.Logger
import app.event.EventBus

abstract class ActivateWidget2<C: Placeholder, M : AlgSearchModel, B : Any?> protected constructor() :
    ViewWidget<B, TRecyclerView, C>(null, null, null, null, null), View.OnTouchListener, MvpView {

    protected var layoutManager: LinearLayoutManager? = null
    var adapter: AlgSearchRecyclerViewAdapter<M, ActivateTypedBean>? = null
    var activity: FragmentActivity? = null

    override fun getLifecycle(): Lifecycle = activity?.lifecycle!!

    override fun getHostActivity(): android.app.Activity = activity!!

    override fun onCtxDestroy() {
        super.onCtxDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onCtxPause() {
        super.onCtxPause()
    }

    override fun onCtxResume() {
        super.onCtxResume()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(): TRecyclerView {
        val recyclerView = TRecyclerView(activity)
        recyclerView.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        // 2 is View.OVER_SCROLL_NEVER, so the list draws no overscroll effect.
        recyclerView.overScrollMode = 2
        recyclerView.setHasFixedSize(true)
        // The subclass must assign layoutManager before this runs, or the list is left with no
        // layout manager.
        recyclerView.layoutManager = layoutManager
        adapter = createAdapter()
        recyclerView.adapter = adapter
        recyclerView.setOnTouchListener(this)

        return recyclerView
    }

    abstract fun createAdapter(): AlgSearchRecyclerViewAdapter<M, ActivateTypedBean>

    /**
     * On ACTION_DOWN it posts an EventHideSoftKeyboard event. On ACTION_MOVE it hides the keyboard
     * directly through this widget's window token, and any exception is logged instead of thrown.
     * Returning false lets the RecyclerView still handle the touch, so scrolling keeps working.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            EventBus.getDefault().post(EventHideSoftKeyboard())
        }
        try {
            if (event.action == MotionEvent.ACTION_MOVE) {
                val manager =
                    AppGlobals.appContext
                        .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                manager.hideSoftInputFromWindow(this.view?.windowToken, 0)
            }
        } catch (e: Exception) {
            Logger.i("BaseActivateWidget", "" + e)
        }
        return false
    }
}
