/*
 * Base widget for a search results page that ties the framework's page widget to an Android
 * lifecycle. Construction subscribes the widget to the initial datasource and registers an
 * observer. That observer maps pause and resume to context callbacks and, on destroy,
 * unsubscribes, runs destroy handling and removes the widget from its parent. Main-thread search
 * events are routed to open hook methods that subclasses override. ChiTu component views are added
 * into the frame unless shouldAddViewInFrame returns false.
 */
package com.bralelix.module.common.search.srp

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.RecyclerView
import app.mvp.MvpView
import h.d.flags.ToggleOptions
import app.search.widget.ActivityWidgetHolder
import app.search.runtime.ViewResIds
import com.taobao.android.searchbaseframe.business.srp.page.BaseSrpPageWidget
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter
import com.taobao.android.searchbaseframe.chitu.ChiTuWidget
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult
import com.taobao.android.searchbaseframe.event.SearchEvent
import com.taobao.android.searchbaseframe.widget.ViewSetter

open class BaseAlgSearchPageWidget(private val lifecycle: Lifecycle,
                                   activity: Activity,
                                   modelAdapter: WidgetModelAdapter<out BaseSearchDatasource<out BaseSearchResult, *>>,
                                   viewContainer: ViewGroup)
    : BaseSrpPageWidget(activity, ActivityWidgetHolder(activity), modelAdapter, viewContainer, object : ViewSetter {
    override fun onAddView(componentView: View) {
        viewContainer.addView(componentView)
    }

    override fun onRemoveView(componentView: View) {
        viewContainer.removeView(componentView)
    }
}), MvpView {

    init {
        lifecycle.addObserver(object : LifecycleObserver {

            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestroy(source: LifecycleOwner) {
                val model = model as WidgetModelAdapter<out BaseSearchDatasource<out BaseSearchResult, *>>
                // Inside the observer, this refers to the observer object rather than the widget;
                // the widget itself is unsubscribed by unsubscribeDatasource two lines below.
                model.initDatasource.unsubscribe(this)
                onCtxDestroy()
                unsubscribeDatasource()
                destroyAndRemoveFromParent()
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
            fun onPause(source: LifecycleOwner) {
                onCtxPause()
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            fun onResume(source: LifecycleOwner) {
                onCtxResume()
            }
        })
        val model = model as WidgetModelAdapter<out BaseSearchDatasource<out BaseSearchResult, *>>
        // The widget stays subscribed from construction until the destroy event, so it receives
        // datasource events for its whole lifetime.
        model.initDatasource.subscribe(this)
    }

    fun findRecyclerView(): RecyclerView? {
        // Looks up the list in the whole activity by a fixed id and returns null when no such view
        // is present.
        return mActivity.findViewById<RecyclerView>(ViewResIds.VIEW_ID)
    }

    fun unsubscribeDatasource() {
        val model = model as WidgetModelAdapter<out BaseSearchDatasource<out BaseSearchResult, *>>
        model.initDatasource.unsubscribe(this)
    }

    override fun getHostActivity(): Activity {
        return mActivity
    }

    @Keep
    fun onEventMainThread(event: SearchEvent.Before) {
        handleBeforeSearch(event)
    }

    open fun handleBeforeSearch(event: SearchEvent.Before) {}

    @Keep
    fun onEventMainThread(event: ToggleOptions) {
        handleSearchEvent(event)
    }

    open fun handleSearchEvent(event: ToggleOptions) {

    }

    // Subclasses return false to drop ChiTu component views instead of adding them to the frame.
    open fun shouldAddViewInFrame() : Boolean {
        return true
    }

    override fun createChituWidget(): ChiTuWidget {
        return ChiTuWidget(activity, this@BaseAlgSearchPageWidget, null, object : ViewSetter {
            override fun onAddView(componentView: View) {
                if (shouldAddViewInFrame()) {
                    iView.addViewInFrame(componentView)
                }
            }

            override fun onRemoveView(componentView: View) {
                // Removing ChiTu views is not supported; this always throws.
                throw IllegalStateException("can't remove")
            }
        })
    }

    override fun getLifecycle(): Lifecycle {
        return lifecycle
    }

}
