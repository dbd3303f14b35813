/*
 * Builds and drives the checkout floor page: initView creates the floor container, the DinamicX
 * adapter delegate and the view model, and observes the view model's template list, loading flag
 * and error messages. initView must run before initData, dispatchEvent, onActivityResult and
 * registerComponent, since they read lateinit fields that only initView assigns. Activity results
 * become PageResultEvent objects that the view model dispatches to components. Parsers and request
 * parameters go to the repository, which initData hands to the view model. When the activity is
 * destroyed, onDestroy clears the view model.
 */
package com.welteria.module.placeorder.engine

import android.content.Intent
import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModelProviders

import com.alibaba.global.floorcontainer.support.ViewHolderFactory
import com.alibaba.global.floorcontainer.widget.FloorContainerView
import com.welteria.module.placeorder.engine.data.RenderRequestParam
import com.google.android.material.snackbar.Snackbar
import com.taobao.android.dinamicx.DXEngineConfig
import com.taobao.android.dinamicx.DinamicXEngineRouter

import floor.pelrito.ext.FloorAdapter
import app.track.util.SpmPageTrackable
import app.util.AndroidUtil
import app.util.Logger
import app.lifecycle3.ExposureRecorder
import app.placeorder.R
import app.placeorder.component.ComponentParser
import app.placeorder.component.FloorComponent
import app.placeorder.component.FloorNode
import app.placeorder.component.PageComponent
import app.placeorder.component.PageResultEvent
import app.placeorder.repository.BaseRenderer

import io.reactivex.disposables.CompositeDisposable

/**
 * 结算页的渲染引擎，控制下单页渲染
 */
class PlaceOrderEngine(
    private val mActivity: AppCompatActivity,
    private val mDisposable: CompositeDisposable,
    private val mRepository: BaseRenderer,
    private val mPageTrack: SpmPageTrackable
) : PageComponent, LifecycleObserver {

    /**
     * Assigned only in initView; reading this or the other lateinit fields earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mViewHolderFactory: ViewHolderFactory

    lateinit var mFloorContainer: FloorContainerView

    lateinit var mViewModel: PlaceOrderMainViewModel

    lateinit var engineRouter: DinamicXEngineRouter

    /**
     * 主要用于渲染dx的楼层。
     */
    lateinit var mDinamicAdapterDelegate: FloorAdapter

    /**
     * Keeps a reference to each component passed to registerComponent.
     */
    private val components = mutableListOf<FloorComponent<out FloorNode>>()

    init {
        LinkedHashMap<Any, Any>()
    }

    /**
     * Returned by getCache; it is a var, so getCache returns whatever was assigned last.
     */
    var stateStore = ExposureRecorder()

    override fun getDatabase(): SpmPageTrackable {
        return mPageTrack
    }

    override fun getScheduler(): CompositeDisposable {
        return mDisposable
    }

    override fun getCache(): ExposureRecorder {
        return stateStore
    }

    /**
     * Events reach components only through the view model, so this requires initView to have run.
     */
    fun dispatchEvent(event: PageResultEvent) {
        mViewModel.dispatchToComponents(event)
    }

    /**
     * 主要用于一些初始化配置
     */
    fun initView() {
        mFloorContainer = FloorContainerView(mActivity)
        mActivity.lifecycle.addObserver(mFloorContainer)
        // Registering the engine itself is what lets the ON_DESTROY handler onDestroy fire.
        mActivity.lifecycle.addObserver(this)
        // 点击结算页其他区域直接收起键盘
        mFloorContainer.recyclerView.setOnTouchListener { _, _ ->
            AndroidUtil.setKeyboardVisibleForView(mActivity, mFloorContainer, true)
            // Returning false leaves the touch unconsumed, so scrolling and item clicks still work
            // after the keyboard is hidden.
            false
        }
        mViewHolderFactory = ViewHolderFactory.createFrom(mFloorContainer)
        val config = DXEngineConfig.Builder("carts")
            .withUsePipelineCache(true)
            .withDowngradeType(2)
            .build()
        engineRouter = DinamicXEngineRouter(config)
        // The delegate renders floors through the router built from the config above.
        mDinamicAdapterDelegate = FloorAdapter(engineRouter)
        mFloorContainer.addAdapterDelegate(mDinamicAdapterDelegate)
        mViewModel = ViewModelProviders.of(mActivity).get(PlaceOrderMainViewModel::class.java)
        mFloorContainer.setViewModel(mViewModel)

        mViewModel.templateList.observe(mActivity, Observer { list ->
            if (list != null) {
                // Null emissions are ignored; only non-null template lists reach prepare.
                mDinamicAdapterDelegate.prepare(list)
            }
        })
        mViewModel.loading.observe(mActivity, Observer { isLoading ->
            if (isLoading != null && isLoading) {
                mActivity.finish()
            }
        })

        mViewModel.errorMessage.observe(mActivity, Observer { errorMsg ->
            //监听错误
            try {
                val sb = Snackbar.make(mFloorContainer, errorMsg, Snackbar.LENGTH_LONG)
                val tv = sb.view.findViewById<TextView>(R.id.snackbar_text)
                // Linkify.ALL together with LinkMovementMethod makes links inside the error text
                // tappable.
                tv.autoLinkMask = Linkify.ALL
                tv.movementMethod = LinkMovementMethod.getInstance()
                sb.setAction(R.string.snackbar_action, null)
                sb.show()
            } catch (e: Exception) {
                // Any exception while building or showing the snackbar is logged instead of
                // crashing the page.
                Logger.error("errorMsgNotHandled4Checkout", e)
            }
        })
    }

    fun initData(param: RenderRequestParam) {
        // Set before initialize, so the repository already carries the parameters when the view
        // model receives it.
        mRepository.requestParam = param
        mViewModel.initialize(this, mActivity, mRepository)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // requestCode, resultCode and data are wrapped unchanged.
        dispatchEvent(PageResultEvent(requestCode, resultCode, data))
    }

    /**
     * 注册组件，在render之前
     */
    fun <T : FloorNode> registerComponent(type: String, name: String, version: String, comp: FloorComponent<T>) {
        components.add(comp)
        // Registration happens before rendering, so the factory can match floors by the same type,
        // name and version.
        mViewHolderFactory.registerByTypeNameVersion(type, name, version, comp)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        mViewModel.onClear()
    }

    fun registerParser(parser: ComponentParser) {
        // The parser is stored on the repository, the same object that initData passes to the view
        // model.
        mRepository.addParser(parser)
    }
}
