/*
 * Runs the shopping bag screen. onCreate builds a ShoppingBagEngine, binds it to the floor
 * container, maps component type keys to providers, registers their factories, observes the
 * engine's view model, and only then requests the first data. The loadState observer switches the
 * screen between the placeholder, a loading dialog, a failure view with retry, and the floor
 * container. A local broadcast receiver either marks the bag for a refresh on the next resume or
 * forces a refresh at once on login or logout. On pause, page properties including the item count
 * are published and exposures are sent.
 */
package com.welteria.module.cylara.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import io.reactivex.disposables.CompositeDisposable

import com.alibaba.global.floorcontainer.widget.FloorContainerView
import com.bralelix.framework.AlgBaseActivity
import com.bralelix.service.eventcenter.EventBean
import com.bralelix.service.eventcenter.EventCenter
import com.bralelix.service.nav.Nav
import com.welteria.module.cylara.components.checkout.CheckoutProvider
import com.welteria.module.cylara.components.empty.EmptyItemProvider
import com.welteria.module.cylara.components.header.BagHeaderProvider
import com.welteria.module.cylara.components.notice.NoticeProvider
import com.welteria.module.cylara.components.product.ProductItemProvider
import com.welteria.module.cylara.components.title.TitleProvider
import com.welteria.module.cylara.components.top_batch_opt.TopBatchOptProvider
import com.welteria.module.cylara.engine.ShoppingBagEngine
import com.welteria.module.cylara.engine.const_.ReqTrigger
import com.welteria.module.cylara.engine.data.RenderData
import com.welteria.module.cylara.impl.BagReqMgr

import app.track.util.TrackUtil
import app.common.ui.kit.statusbar.StatusBarUtil
import app.lifecycle3.ExposureTracker
import page.monitor.PageMonitor
import app.base.AppGlobals
import app.event.EventListener
import app.shop.module.bag.R
import page.ultron.parser.ComponentFactoryRegistry as ComponentRegistry
import page.tracking.callback.UltronExposureTracker
import page.placeholder.Placeholder
import page.loading.ui.LoadingDialog
import cylara.popup.nav.BagPopupNavigator

class AlkShoppingBagActivity : AlgBaseActivity(), EventListener {
    /**
     * Set by the bag-update broadcast and cleared in onResume, so any number of updates received
     * while the screen is in the background lead to one forced refresh when it returns.
     */
    private var needsRefresh = false
    private val disposables = CompositeDisposable()
    /**
     * Assigned first thing in onCreate; reading it earlier throws, which is why getKvMap wraps its
     * use in runCatching.
     */
    private lateinit var mAlkBagEngine: ShoppingBagEngine
    /**
     * Created on the first loadState value of 2 and reused after that.
     */
    private var loadingDialog: LoadingDialog? = null

    override fun needTrack(): Boolean = true

    /**
     * Both trackers are lazy, so the order of these two declarations does not matter; the first
     * read of ultronTracker, in registerProviders, also creates trackExposureManager.
     */
    val ultronTracker by lazy { UltronExposureTracker(this, trackExposureManager) }
    val trackExposureManager by lazy { ExposureTracker(pageId) }

    override fun getPage(): String = "ShoppingBag"

    override fun getSPM_B(): String = "ShoppingBag"


    /**
     * Order matters here: the engine must exist before the navigator, providers and observers use
     * it, and the layout must be set before any findViewById; the data request comes last, after
     * every registration.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        PageMonitor.onPageCreate(this)
        this.mAlkBagEngine = ShoppingBagEngine(this, disposables, this)
        Nav.registerProcessor(BagPopupNavigator(mAlkBagEngine), 3)

        val config = createBagConfig()
        setContentView(R.layout.activity_shopping_bag)
        // Needs the content view from setContentView, since it looks up content_frame.
        applyContentPadding()

        val floorContainer = findViewById<FloorContainerView>(R.id.floor_container)
        mAlkBagEngine.bindFloorContainer(floorContainer)

        registerProviders()
        registerComponents()

        // CartCountObserver copies each page config's totalItemsCount into BagReqMgr's cached
        // count.
        mAlkBagEngine.getViewModel().pageConfig.observe(this, CartCountObserver)

        // Value 0 shows the placeholder, 2 shows the loading dialog, 5 shows the failure view, and
        // 6 changes nothing; any other value, null included, such as 3, falls to the else branch
        // and shows the floor container. State 0 does not dismiss an open loading dialog.
        mAlkBagEngine.getViewModel().loadState.observe(this, object : Observer<Int> {
            override fun onChanged(value: Int?) {
                when (value) {
                    0 -> setPlaceholderVisible(true)
                    2 -> showLoadingDialog()
                    // State 6 leaves the current views as they are
                    6 -> Unit
                    5 -> showInitFailView()
                    else -> showFloorContainer()
                }
            }
        })
        // The receiver is registered before requestData, so broadcasts sent during the first load
        // are already handled.
        registerBagReceiver()
        mAlkBagEngine.requestData(config)
    }

    /**
     * Returns a new, empty Placeholder, which requestData receives as its config.
     */
    private fun createBagConfig() : Placeholder {
        return Placeholder()
    }

    private fun registerBagReceiver() {
        val filter = IntentFilter().apply {
            addAction("action_on_bag_need_update")
            addAction("action_on_user_login")
            addAction("action_on_user_logout")
        }

        // LocalBroadcastManager.getInstance resolves to one instance per application, so
        // unregistering through the activity context in onDestroy reaches the same manager.
        LocalBroadcastManager.getInstance(AppGlobals.getApplication()).registerReceiver(bagBroadcastReceiver, filter)
    }


    /**
     * Built when the activity is constructed, but only registered after the engine is assigned, so
     * onReceive can always dereference mAlkBagEngine.
     */
    private val bagBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "action_on_bag_need_update" -> needsRefresh = true
                "action_on_user_login", "action_on_user_logout" -> mAlkBagEngine.getViewModel().refreshWithTrigger(ReqTrigger.FORCE_REFRESH.name)
            }
        }
    }

    /**
     * Copies the base map into a LinkedHashMap so its order is kept, then adds totalItemsCount; if
     * reading the count throws, the key is left out and the base entries are still returned.
     */
    override fun getKvMap(): Map<String, String> {

        val pageMap: MutableMap<String, String> = LinkedHashMap(super.getKvMap())
        runCatching {
            pageMap["totalItemsCount"] = mAlkBagEngine.getTotalItemsCount().toString()
        }
        return pageMap
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        mAlkBagEngine.onActivityResult(requestCode, resultCode, data)
    }

    override fun onResume() {
        super.onResume()
        // Exposure timestamps are refreshed before any refresh request is made.
        trackExposureManager.refreshTimestamps()
        if (needsRefresh) {
            // The flag is cleared before the refresh, so a bag-update broadcast that arrives
            // during that refresh sets it again for the next resume.
            needsRefresh = false
            mAlkBagEngine.getViewModel().refreshWithTrigger(ReqTrigger.FORCE_REFRESH.name)
        }
    }

    override fun onPause() {
        // Runs before super.onPause, so the tracked properties carry the current item count when
        // the page is left.
        TrackUtil.updatePageProperties2(this, false, getKvMap())
        super.onPause()
        PageMonitor.onPageLeave(getPage())
        trackExposureManager.sendExposures(getPage())
    }

    /**
     * Adds seven factories to the shared ComponentRegistry each time onCreate runs.
     */
    private fun registerComponents() {
        ComponentRegistry.registerFactory(TitleProvider.factory)
        ComponentRegistry.registerFactory(ProductItemProvider.factory)
        ComponentRegistry.registerFactory(BagHeaderProvider.getDefinition())
        ComponentRegistry.registerFactory(CheckoutProvider.summaryFactory)
        ComponentRegistry.registerFactory(EmptyItemProvider.getComponentProvider())
        ComponentRegistry.registerFactory(NoticeProvider.builder)
        ComponentRegistry.registerFactory(TopBatchOptProvider.factory)
    }

    /**
     * Each key, used exactly as written, selects a provider; all providers share this engine and
     * ultronTracker.
     */
    private fun registerProviders() {
        mAlkBagEngine.registerViewType("app_carts_product", ProductItemProvider(mAlkBagEngine, ultronTracker))
        mAlkBagEngine.registerViewType("app_carts_titile", TitleProvider(mAlkBagEngine, ultronTracker))
        mAlkBagEngine.registerViewType("app_carts_header", BagHeaderProvider(mAlkBagEngine, ultronTracker))
        mAlkBagEngine.registerViewType("app_carts_summary", CheckoutProvider(mAlkBagEngine, ultronTracker))
        mAlkBagEngine.registerViewType("app_carts_empty", EmptyItemProvider(mAlkBagEngine, ultronTracker))
        mAlkBagEngine.registerViewType("app_carts_notice", NoticeProvider(mAlkBagEngine, ultronTracker))
        mAlkBagEngine.registerViewType("app_carts_invalid_notice", TopBatchOptProvider(mAlkBagEngine, ultronTracker))
    }

    private fun showFloorContainer() {
        val floorContainer = findViewById<FloorContainerView>(R.id.floor_container)
        floorContainer.visibility = View.VISIBLE
        // setPlaceholderVisible(false) also sets the container to VISIBLE, so the line above is
        // repeated by it.
        setPlaceholderVisible(false)
        dismissLoadingDialog()
    }

    private fun showInitFailView() {
        setPlaceholderVisible(false)
        dismissLoadingDialog()
        // Must come after setPlaceholderVisible(false), which would otherwise reset the container
        // to VISIBLE.
        findViewById<FloorContainerView>(R.id.floor_container).visibility = View.GONE
        val initFailView = findViewById<View>(R.id.init_fail_view).apply {
            visibility = View.VISIBLE
        }
        val tvErrorTitle = initFailView.findViewById<TextView>(R.id.tv_error_title)
        val tvErrorMsg = initFailView.findViewById<TextView>(R.id.tv_error_msg)
        tvErrorTitle.text = getString(R.string.bag_init_fail_title)
        tvErrorMsg.text = getString(R.string.bag_init_fail_msg)
        initFailView.findViewById<Button>(R.id.btn_retry).run {
            text = getString(R.string.bag_retry)
            // Retry hides the failure view and reloads with INIT_REFRESH; the next loadState value
            // then decides what is shown.
            setOnClickListener {
                findViewById<View>(R.id.init_fail_view).visibility=View.GONE
                mAlkBagEngine.getViewModel().loadWithTrigger(ReqTrigger.INIT_REFRESH.name)
            }
        }
        // Only the retry button is offered; the second button is hidden.
        initFailView.findViewById<View>(R.id.btn_second).visibility = View.GONE
    }

    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(bagBroadcastReceiver)
        EventCenter.getInstance().unregister(this)
    }

    /**
     * Left empty, so events delivered to this listener have no effect.
     */
    override fun onEventHandler(eventBean: EventBean?) {
    }

    private fun applyContentPadding() {
        val contentView = findViewById<FrameLayout>(R.id.content_frame)

        StatusBarUtil.setStatusBarColor(this, 0, contentView)
        StatusBarUtil.applyStatusBarStyle(this)
        // Keeps the left, right and bottom padding but replaces the top with the status bar
        // height; for a 72 px bar the top padding becomes 72 whatever it was before.
        contentView.setPadding(
            contentView.paddingLeft,
            StatusBarUtil.getStatusBarHeight(this),
            contentView.paddingRight,
            contentView.paddingBottom
        )
    }

    /**
     * Does nothing if the dialog was never created or is not showing; any exception thrown by
     * dismiss is swallowed and the method returns normally.
     */
    private fun dismissLoadingDialog() {
        loadingDialog?.let { dialog ->
            if (dialog.isShowing) {
                return try {
                    dialog.dismiss()
                } catch (e: Exception) {
                }
            }
        }
    }

    private fun showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(this)
        }
        // The non-null assertion holds because the branch above fills the field when it is null.
        loadingDialog!!.show()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar home button acts like back and reports the click as handled.
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * A singleton with no reference to the activity; null configs are ignored and leave the cached
     * count as it was.
     */
    internal object CartCountObserver : Observer<RenderData.PageConfig> {
        override fun onChanged(value: RenderData.PageConfig?) {
            value?.let {
                BagReqMgr.getInstance().cartCacheCount = value.totalItemsCount
            }
        }
    }

    private fun setPlaceholderVisible(showPlaceHolderView : Boolean) {
        // Showing the placeholder makes the container INVISIBLE, so it keeps its layout space;
        // hiding it makes the placeholder GONE. The placeholder lookup may return null, in which
        // case only the container changes.
        if (showPlaceHolderView) {
            val floorContainer = findViewById<FloorContainerView>(R.id.floor_container)
            floorContainer.visibility = View.INVISIBLE
            findViewById<View?>(R.id.placeholder_view)?.visibility = View.VISIBLE
        } else {
            val floorContainer = findViewById<FloorContainerView>(R.id.floor_container)
            floorContainer.visibility = View.VISIBLE
            findViewById<View?>(R.id.placeholder_view)?.visibility = View.GONE
        }
    }
}
