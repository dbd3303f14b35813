/*
 * Drives a shopping-bag list page in which a floor container renders DinamicX template floors
 * supplied by an activity-scoped view model. bindFloorContainer must run first: it sets every
 * lateinit field, ties the container and this engine to the activity lifecycle, builds the engine
 * router and floor delegate, and subscribes to the view model's template list. requestData then
 * gives the repository its callback and starts the view model with this engine as page context.
 * Activity results are wrapped and passed to the view model's handlers, and the view model is
 * cleared when the activity is destroyed.
 */
package com.welteria.module.cylara.engine

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.global.floorcontainer.support.ViewHolderFactory
import com.alibaba.global.floorcontainer.widget.FloorContainerView
import com.welteria.module.cylara.engine.data.RenderData
import com.taobao.android.dinamicx.DXEngineConfig
import com.taobao.android.dinamicx.DinamicXEngineRouter
import com.taobao.android.dinamicx.template.download.DXTemplateItem
import floor.parse.FloorDelegate as DinamicXAdapterDelegate
import io.reactivex.disposables.CompositeDisposable
import lib.common.dinamicx.floor.track.DinamicXTrack
import app.lifecycle3.ExposureRecorder
import app.util.AndroidUtil
import app.feature.config.ViewHolderCreator
import floor.parse.FloorDelegate
import app.track.util.SpmPageTrackable
import page.placeholder.Placeholder
import page.placeholder.CylaRaRepository
import page.result.IntentResult
import page.host.PageContext

/**
 * 购物袋引擎
 */
class ShoppingBagEngine(
    private val mActivity: AppCompatActivity,
    private val mDisposable: CompositeDisposable,
    private val mPageTrack: SpmPageTrackable
) : PageContext, LifecycleObserver {
    override fun getSession() = mDisposable

    override fun getPageTrack() = mPageTrack

    private val nativeViewHolders = mutableMapOf<String, ViewHolderCreator<*>>()
    private val exposureRecorder = ExposureRecorder()
    /**
     * These lateinit fields are assigned only in bindFloorContainer, so calling requestData,
     * dispatchEvent, getTotalItemsCount, getViewModel or registerViewType before it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mDinamicAdapterDelegate: FloorDelegate
    private lateinit var mRepository: CylaRaRepository
    private lateinit var mViewModel: AlkBagMainViewModel
    private lateinit var floor_container: FloorContainerView
    private lateinit var engineRouter: DinamicXEngineRouter

    fun bindFloorContainer(fc:FloorContainerView){
        this.floor_container = fc
        // Registering this engine as an observer is what makes onDestroy run on the activity's
        // ON_DESTROY event.
        mActivity.lifecycle.addObserver(floor_container)
        mActivity.lifecycle.addObserver(this)
        fc.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Runs on every scroll-state change, including the change back to idle, not only
                // when a drag starts.
                AndroidUtil.setKeyboardVisibleForView(mActivity, floor_container, true);
            }
        })

        val dxEngineConfig = DXEngineConfig.Builder("alkShoppingBag").withUsePipelineCache(true)
            .withDowngradeType(2)
            .build()
        // The delegate built below renders floors through this router, so both share the config
        // named for the bag page.
        engineRouter = DinamicXEngineRouter(dxEngineConfig)

        mDinamicAdapterDelegate = DinamicXAdapterDelegate(engineRouter).apply {
            setListener(DinamicXTrack())
        }
        // Adding the delegate to the container lets it render the template floors that prepare
        // receives.
        floor_container.addAdapterDelegate(mDinamicAdapterDelegate)

        mRepository =
            CylaRaRepository(mActivity)
        mViewModel =
            ViewModelProviders.of(mActivity).get(AlkBagMainViewModel::class.java)

        // With no item animator, refreshed floors are redrawn without change animations.
        floor_container.recyclerView.itemAnimator = null
        floor_container.setViewModel(mViewModel)

        // Each new template list is handed to the PelriTo delegate; a null list is ignored.
        mViewModel.templateItems.observe(mActivity, object: Observer<List<DXTemplateItem>> {
            override fun onChanged(t: List<DXTemplateItem>?) {
                t?.let {
                    mDinamicAdapterDelegate.prepare(it)
                }
            }
        })

        // The observer discards every value, but it keeps the LiveData active while the activity
        // is started.
        mViewModel.pageConfig.observe(mActivity, PageConfigNoOpObserver)
    }

    fun requestData(param:Placeholder){
        // The callback is assigned before initialize, so it is already set when the view model
        // receives this repository.
        mRepository.callback = param
        mViewModel.initialize(this,  mActivity, mRepository)
    }

    /**
     * A single shared instance serves as the pageConfig observer, so a new object is not created
     * on each bind.
     */
    private object PageConfigNoOpObserver : Observer<RenderData.PageConfig> {
        override fun onChanged(t: RenderData.PageConfig?) {
        }
    }

    fun dispatchEvent(event: IntentResult) {
        mViewModel.dispatchToHandlers(event)
    }

    fun getTotalItemsCount() : Int{
        // Returns 0 when pageConfig or its count is null; a config with totalItemsCount 3 returns
        // 3.
        return mViewModel.renderData.pageConfig?.totalItemsCount ?:0
    }

    fun getViewModel(): AlkBagMainViewModel = mViewModel

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        dispatchEvent(IntentResult(requestCode, resultCode, data))
    }

    fun registerViewType(viewTypeId: String, creator: ViewHolderCreator<*>) {
        // Builds a factory from the bound container on each call, so it needs bindFloorContainer
        // to have run first.
        ViewHolderFactory.createFrom(floor_container).registerByTypeId(viewTypeId, creator)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        mViewModel.onClear()
    }
}
