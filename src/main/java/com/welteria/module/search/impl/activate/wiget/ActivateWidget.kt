/*
 * Shows activation suggestions in a vertical recycler list and passes lifecycle and refresh events
 * on to an ActivateEventListener presenter. The presenter must be set before the adapter is
 * created, because createAdapter reads its marker. On resume, the widget either gives the stored
 * mTppResult back to the presenter or, after a pause with no adapter yet, triggers a refresh.
 * Refresh events arrive through the event bus subscriber and go to the presenter.
 */
package com.welteria.module.search.impl.activate.wiget

import android.view.View
import androidx.annotation.Keep
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.taobao.uikit.feature.view.TRecyclerView
import app.mvp.MvpView
import app.search.activate.ActivateWidget2
import app.search.activate.ui.ActivateEventListener
import com.alibaba.taffy.bus.annotation.Subscribe
import com.bralelix.module.common.init.adapter.AlgSearchRecyclerViewAdapter
import com.bralelix.module.common.search.pojo.ActivateTypedBean
import com.welteria.module.search.impl.activate.event.EventSearchActivateRefresh
import com.welteria.module.search.impl.activate.model.SearchActivateModel
import com.welteria.module.search.impl.activate.model.dto.ActivateTppResult
import com.welteria.module.search.impl.activate.model.pojo.SearchActivateContext
import app.util.Logger
import app.event.EventBus

class ActivateWidget :
    ActivateWidget2<SearchActivateContext, SearchActivateModel, Void>(),
    View.OnTouchListener,
    MvpView {

    /**
     * Last result kept so that it can be given back to the presenter on resume, and it may be
     * null.
     */
    var mTppResult: ActivateTppResult? = null

    var presenter: ActivateEventListener? = null

    override fun createAdapter(): AlgSearchRecyclerViewAdapter<SearchActivateModel, ActivateTypedBean> {
        return ActivateAdapter(
            activity!!,
            presenter!!.marker,
            MUSStore()
        )
    }

    override fun getLogTag(): String {
        return "ActivateWidget"
    }

    override fun onCreateView(): TRecyclerView {
        layoutManager = LinearLayoutManager(activity)
        return super.onCreateView()
    }

    override fun getLifecycle(): Lifecycle {
        return activity?.lifecycle!!
    }

    override fun onCtxDestroy() {
        super.onCtxDestroy()
        // Stops receiving refresh events once the context is destroyed.
        EventBus.getInstance().unregister(this);

        Logger.log(logTag, "退出页面取消关键词推荐任务");
    }

    /**
     * Set on pause and read by onCtxResume to decide whether to refresh.
     */
    var paused = false

    override fun onCtxPause() {
        super.onCtxPause()
        paused = true
    }

    override fun onCtxResume() {
        super.onCtxResume()
        if (adapter != null) {
            presenter!!.onActivateResult(mTppResult);
        } else if (paused) {
            // Coming back after a pause: reload the suggestions once.
            onRefreshActivate(EventSearchActivateRefresh(null, true))
            paused = false
        }
    }

    @Keep
    @Subscribe
    fun onRefreshActivate(searchDoorRefresh: EventSearchActivateRefresh) {
        // Does nothing when no presenter is set.
        presenter?.onRefreshEvent(searchDoorRefresh)
    }
}
