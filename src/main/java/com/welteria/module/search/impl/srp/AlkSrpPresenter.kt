/*
 * Presenter that subscribes itself to a widget's event bus and refreshes the attached view
 * whenever an SrpRefineFactory event arrives. registerEventBus must be called before events are
 * delivered, and unregisterEventBus stops them.
 */
package com.welteria.module.search.impl.srp

import androidx.annotation.Keep
import app.mvp.BasePresenter
import app.search.srp.SrpPageCallback
import app.search.srp.refine.factory.SrpRefineFactory
import com.taobao.android.searchbaseframe.widget.IWidget

class AlkSrpPresenter : BasePresenter<SrpPageCallback>() {

    override fun afterAttachView(view: SrpPageCallback?) {
        super.afterAttachView(view)

    }


    fun registerEventBus(bus: IWidget) {
        bus.subscribeEvent(this)
    }

    fun unregisterEventBus(bus: IWidget) {
        bus.unsubscribeEvent(this)
    }

    @Keep
    fun onEventMainThread(event: SrpRefineFactory) {
        if (isViewAttached()) {
            view?.refresh()
        }
    }

}
