/*
 * Hosts the home screen. onCreate inflates the layout, registers the activity with the crash
 * supervisor, builds the bottom tab bar and pads the content container below the status bar. It
 * then shows the splash and fires service calls for device tracking, notification status and the
 * cookie dialog. The update check waits for the first idle moment of the main looper. The tab bar
 * is built inside a LiveData observer, so it exists only once loadTabs publishes items. The launch
 * intent picks the starting tab, and each later selection goes back into the view model and is
 * tracked.
 */
package com.bralelix.shell

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.LinearLayout

import com.bralelix.framework.AEBasicActivity
import com.bralelix.global.arch.component.trackactivedevice.AlgTrackActiveDeviceService
import com.bralelix.global.arch.material.enhanced.bottomnavigation.BottomNavigationView
import com.bralelix.module.update.service.IUpdateService
import com.bralelix.shell.splash.SplashManager
import com.welvador.module.myaccount.service.IMyAccountService
import com.brinerix.module.push.service.IPushService
import com.welteria.welteria.R

import app.crash.report.ApplicationSupervisor
import app.home.tabs.ResourceIds
import app.home.tabs.TabViewModel
import app.tabs.FragmentTabSwitcher
import app.track.util.TrackUtil
import h.c.g.a.statusbar.ActivityTrackHelper
import app.service.ServiceLocator

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

class MainActivity : AEBasicActivity() {
    // 创建Tabs帮助类
    private val tabHelper = FragmentTabSwitcher()

    override fun getPage(): String {
        return "Page_Home"
    }

    override fun getSPM_B(): String {
        return "home"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_main)

        // Runs on every creation, including recreation, so the remote-config-loaded flag is
        // cleared each time.
        ApplicationSupervisor.getInstance().setMainActivityName(this)
        ApplicationSupervisor.getInstance().resetRemoteConfigLoaded()
        // 初始化Tab栏
        setupBottomNavigation()
        applyContainerInsets()
        showSplash()
        trackActiveDevice()
        trackNotificationStatus2()
        showCookieDialogIfNeeded()
        // 启动后空闲时检查更新
        Looper.myQueue().addIdleHandler {
            checkForUpdate()
            // Returning false removes the idle handler, so the update check runs once per
            // onCreate, not on every idle pass.
            false
        }
    }

    private fun setupBottomNavigation() {
        val viewModel = ViewModelProvider(this).get(TabViewModel::class.java)
        viewModel.tabItems.observe(this, object : Observer<List<FragmentTabSwitcher.TabItem>> {
            override fun onChanged(tabItems: List<FragmentTabSwitcher.TabItem>) {
                // The !! throws if the inflated layout has no bottom navigation view.
                val tabBar = findViewById<BottomNavigationView>(R.id.bottom_navigation_view)!!

                var run: String? = null
                val intent = intent
                if (intent != null) {
                    val data = intent.data
                    val path = data?.path
                    // The deep-link path wins over the extra. Data path /wishlist.html gives run =
                    // wishlist whatever tabName holds. Any other or missing data falls back to
                    // tabName, which may be null, and a null intent leaves run null.
                    if ("/wishlist.html" == path) {
                        run = "wishlist"
                    } else {
                        run = getIntent().getStringExtra("tabName")
                    }
                }

                // resolveIndex turns the possibly null tab name into the index the switcher opens
                // first.
                val defaultTabIndex = viewModel.resolveIndex(run)
                tabHelper.setUp(tabBar, this@MainActivity, tabItems, defaultTabIndex, object : FragmentTabSwitcher.TabSelectListener {
                    override fun onSelected(i: Int) {
                        // Syncs the view model's selection before tracking; i indexes the tabItems
                        // list captured by this emission.
                        viewModel.setSelectedIndex(i)
                        this@MainActivity.trackTabClick(tabItems[i])
                    }
                })
            }
        })
        // Starts the load whose result the observer above turns into the tab bar.
        viewModel.loadTabs()
    }

    // 显示欢迎页
    private fun showSplash() {
        val manager = SplashManager()
        manager.showWelcome(this)
    }

    private fun applyContainerInsets() {
        val contentId = ResourceIds.layoutId
        ActivityTrackHelper.applyStatusBarColor(this, 0, findViewById<View>(contentId) as LinearLayout)
        ActivityTrackHelper.applyStatusBarStyle(this)
        val topInset = ActivityTrackHelper.getStatusBarHeight(this)
        // The casts require the view with ResourceIds.layoutId to be a LinearLayout. Only its top
        // padding changes, to the status bar height: padding 16,8,16,0 with a 24 px bar becomes
        // 16,24,16,0.
        val container = findViewById<View>(contentId) as LinearLayout
        val left = findViewById<View>(contentId)!!.paddingLeft
        val top = topInset
        val right = findViewById<View>(contentId)!!.paddingRight
        val bottom = findViewById<View>(contentId)!!.paddingBottom
        container.setPadding(left, top, right, bottom)
    }

    private fun trackActiveDevice() {
        ServiceLocator.getServiceInstance(AlgTrackActiveDeviceService::class.java)
            .active("mtop.global.ug.member.device.trace", "1.0", "welteria", "open")
    }

    private fun checkForUpdate() {
        val service = ServiceLocator.getServiceInstance(IUpdateService::class.java)
        service?.checkUpdate(this, taskManager)
    }

    private fun trackNotificationStatus2() {
        ServiceLocator.getServiceInstance(IPushService::class.java)?.trackNotificationStatus()
    }

    /**
     * The null-safe call makes a missing account service a no-op, as for the push and update
     * services; the active-device service is dereferenced directly.
     */
    private fun showCookieDialogIfNeeded() {
        ServiceLocator.getServiceInstance(IMyAccountService::class.java)
            ?.checkShowCookieDialog(this)
    }

    private fun trackTabClick(tabItem: FragmentTabSwitcher.TabItem) {
        // A tab name outside the five checked below leaves all three values null, and the click is
        // still reported with those nulls.
        var eventName: String? = null
        var spmc: String? = null
        var spmd: String? = null
        if ("home" == tabItem.name()) {
            eventName = "Bottom_Home_Click"
            spmc = "c1625455604578"
            spmd = "d1625455604578"
        } else if ("category" == tabItem.name()) {
            eventName = "Bottom_Shop_Click"
            spmc = "c1625455626414"
            spmd = "d1625455626414"
        } else if ("newin" == tabItem.name()) {
            eventName = "Bottom_NewIn_Click"
            spmc = "c1625455657166"
            spmd = "d1625455657166"
        } else if ("wishlist" == tabItem.name()) {
            eventName = "Bottom_Wishlist_Click"
            spmc = "c1625455686533"
            spmd = "d1625455686533"
        } else if ("myaccount" == tabItem.name()) {
            eventName = "Bottom_Account_Click"
            spmc = "c1625455704871"
            spmd = "d1625455704871"
        }

        TrackUtil.trackClickOnContext(this, eventName, spmc, spmd, false, HashMap<String, String>())
    }
}
