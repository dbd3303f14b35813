/*
 * Holds the state of a cart-style page built from server floors. initialize wires in the page
 * context, activity and repository, then starts the first load. Each load or rebuild produces a
 * RenderData that renderWithModel splits into top, middle and bottom floor lists and posts to
 * LiveData. Every CartComponentBase floor becomes an event handler whose parent is this view
 * model, so component events come back through dispatch and may trigger more repository requests.
 * Results are observed on the main thread, and failures go through reportError.
 */
package com.welteria.module.cylara.engine

import android.app.Activity
import app.login.callback2.LoginCallback
import app.service.ServiceLocator
import app.data.resource.NetworkState
import app.feature.floor.Floor
import app.feature.floor.FloorDataSource
import app.ui.state.ErrorDispatcher
import app.route.event.Event
import page.monitor.PageMonitor
import page.ultron.parser.CartComponentBase
import page.ultron.parser.EventDispatcher
import page.host.PageContext
import page.result.ActionEvent
import page.result.BooleanResult
import page.result.CheckoutEvent
import page.result.MultiSelectEvent
import page.result.NamedEvent
import page.placeholder.CylaRaRepository
import com.oblalio.module.user.service.IUserService
import com.oblalio.module.user.service.pojo.LoginUserInfo
import com.welteria.module.cylara.engine.const_.ReqTrigger
import com.welteria.module.cylara.engine.data.MultiSelectData
import com.welteria.module.cylara.engine.data.RenderData
import com.welteria.module.wishlist.WishListService
import com.bralelix.common.apibase.exception.AeResultException
import com.bralelix.common.io.net.akita.exception.AkException
import com.bralelix.common.util.ToastUtil
import com.taobao.android.dinamicx.template.download.DXTemplateItem
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class AlkBagMainViewModel : ViewModel(), FloorDataSource, EventDispatcher {

    /**
     * Taken from the page context session in initialize, so every request here is added to that
     * session's disposable set. Any load call before initialize throws because this and the
     * repository are still uninitialized.
     */
    private lateinit var mDisposable: CompositeDisposable

    private val bottomSticky: MutableLiveData<List<Floor>> = MutableLiveData()
    override fun getBottomSticky() = bottomSticky

    private val floorList: MutableLiveData<List<Floor>> = MutableLiveData()
    override fun getFloorList() = floorList

    private val topSticky: MutableLiveData<List<Floor>> = MutableLiveData()
    override fun getTopSticky() = topSticky
    private val state: MutableLiveData<NetworkState> = MutableLiveData()
    override fun getState() = state
    /**
     * Integer load phase: 0 before a first-style load, 2 before a refresh, 1 or 3 on success, 4 or
     * 5 on failure, and 6 before a pull-to-refresh.
     */
    val loadState: MutableLiveData<Int> = MutableLiveData()

    val pageConfig: MutableLiveData<RenderData.PageConfig> = MutableLiveData()

    private lateinit var mOpenContext: PageContext
    var templateItems: MutableLiveData<List<DXTemplateItem>> = MutableLiveData()
        private set

    private var activity: Activity? = null

    /**
     * Rebuilt on every render; holds only the CartComponentBase floors of the most recent
     * RenderData.
     */
    private val handlers: MutableList<CartComponentBase> = ArrayList<CartComponentBase>()
    private lateinit var mRepository: CylaRaRepository
    /**
     * Set by each successful refresh or named-event request; rebuilding for edit mode reuses its
     * rawData.
     */
    lateinit var renderData: RenderData

    val userService: IUserService? by lazy {
        ServiceLocator.getServiceInstance(IUserService::class.java)
    }

    private val wishService: WishListService? by lazy {
         ServiceLocator.getServiceInstance(WishListService::class.java)
    }

    /**
     * Written only by BooleanResult events and passed to every component on each render.
     */
    var editMode = false
        private set


    fun initialize(openContext : PageContext, context: Activity, repository: CylaRaRepository) {
        this.mOpenContext = openContext
        this.mRepository = repository
        this.mDisposable = openContext.session
        this.activity = context
        loadWithTrigger(ReqTrigger.INIT_REFRESH.name)
    }

    fun loadWithTrigger(refreshTrigger: String) {
        loadState.postValue(0)
        doRefresh(refreshTrigger)
    }

    fun refreshWithTrigger(refreshTrigger: String) {
        loadState.postValue(2)
        doRefresh(refreshTrigger)
    }

    /**
     * Refreshes with the checkout trigger when a user is logged in. Otherwise it opens the login
     * page and refreshes with the login-success trigger once login completes. Nothing happens if
     * the user service or activity is null, or if login is cancelled.
     */
    fun refreshAfterLoginCheck() {
        val service = this.userService
        if (service != null && service.isLogined()) {
            refreshWithTrigger(ReqTrigger.CHECKOUT_REFRESH.name)
        } else {
            val activity = this.activity
            if (service != null && activity != null) {
                service.showLoginPage(activity, object : LoginCallback {
                    override fun onLoginCancel() {}

                    override fun onLoginSuccess(loginUserInfo: LoginUserInfo) {
                        refreshWithTrigger(ReqTrigger.LOGIN_SUCCESS_REFRESH.name)
                    }
                })
            }
        }
    }

    /**
     * Handles only the two action names compared below; any other name is ignored.
     */
    private fun handleCylaRaEvent(event: String)
    {
        when {
            event == "LoginEvent" -> {
                val service = this.userService
                // The login page opens only when the user is not logged in, so an already
                // logged-in user gets no refresh from this event.
                if(service != null && !service.isLogined()) {
                    val activity = activity
                    if(service != null && activity != null){
                        service.showLoginPage(activity, object : LoginCallback {
                            override fun onLoginCancel() {}

                            override fun onLoginSuccess(loginUserInfo: LoginUserInfo) {
                                refreshWithTrigger(ReqTrigger.LOGIN_SUCCESS_REFRESH.name)
                            }
                        })
                    }else {
                        return
                    }
                }

            }

            event == "Close_SHOP_BAG" -> {
                activity?.finish()
            }
        }

    }

    /**
     * Requests render data for the component carried in the payload. The cast throws
     * ClassCastException if the payload is not a CartComponentBase.
     */
    private fun handleNamedEvent(event : NamedEvent) {
        loadState.postValue(2)
      mDisposable.add(mRepository.requestRenderData(event.payload as CartComponentBase)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                renderData = it
                when(event.name) {
                    // Only this trigger marks the new page config for a next-step action. The
                    // move-to-wishlist triggers below render without any extra step.
                    ReqTrigger.INVALID_FLOAT_ITEMS_REMOVE_REFRESH.name -> {
                        it.pageConfig?.apply {
                            needProcessNextStepAction = true
                        }
                    }

                    ReqTrigger.SINGLE_ITEM_MOVE_WISH_REFRESH.name,
                    ReqTrigger.INVALID_FLOAT_ITEMS_MOVE_WISH_REFRESH.name,
                    ReqTrigger.ALL_INVALID_ITEMS_MOVE_WISH_REFRESH.name,
                    ReqTrigger.EDIT_MODE_SELECT_ITEMS_MOVE_WISH_REFRESH.name -> {

                    }
                }

                /// 渲染
                renderWithModel(it, editMode)
                // On success the load state goes 2 then 3, and on failure 2 then 4.
                loadState.postValue(3)
            }, {
                loadState.postValue(4)
                reportError(it)
            }))
    }

    /**
     * Each handler runs inside runCatching, so an exception in one handler is dropped and the
     * others still get the event.
     */
    fun dispatchToHandlers(event: Event<*>) {
        handlers.forEach {
            runCatching {
                it.handleEvent(event)
            }
        }
    }

    override fun dispatch(event: Event<*>): Boolean {
        return this@AlkBagMainViewModel.handleEvent(event)
    }

    /**
     * Events are matched by type in a fixed order, and the first match breaks out of the
     * do/while(false) block. ret is never assigned, so the method returns false for every event.
     */
    fun handleEvent(event: Event<*>): Boolean {
        var ret = false

        do {

            if (event is CheckoutEvent) {
                refreshAfterLoginCheck()
                break
            }

            if (event is ActionEvent) {
                handleCylaRaEvent(event.name)

                break
            }

            if (event is NamedEvent) {
                handleNamedEvent(event as NamedEvent)
                break
            }

            // Toggles edit mode, then rebuilds the view from the last raw data without a network
            // refresh. If nothing has loaded yet, only the flag changes and the next render uses
            // it.
            if (event is BooleanResult) {
                val editing = event.payload as Boolean
                editMode = editing
                if (::renderData.isInitialized) {
                    mDisposable.add(mRepository.buildRenderData(renderData.rawData)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            renderWithModel(it, editMode)
                        }, {
                            reportError(it)
                        }))
                }
                break
            }

            if(event is MultiSelectEvent) {
                val payload = event.payload
                // The event goes to the handlers only when the payload is a MultiSelectData. With
                // any other payload, or null, the event is consumed without effect.
                val data = payload as? MultiSelectData
                data?.apply {
                    selectAllOpt
                    dispatchToHandlers(event)
                }
                break
            }

        } while (false)

        return ret
    }



    /**
     * Shared by every trigger-based load. On success it stores the data and renders with the
     * current edit mode. Checkout refreshes set needProcessNextStepAction, and the first load
     * reports page parameters to PageMonitor.
     */
    private fun doRefresh(trigger: String) {
        mDisposable.add(mRepository.refreshRenderData(trigger)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                renderData = it

                if (trigger == ReqTrigger.CHECKOUT_REFRESH.name) {
                    it.pageConfig?.apply {
                        needProcessNextStepAction = true
                    }
                }

                renderWithModel(it, editMode)
                loadState.postValue(1)
                // Pull-to-refresh posts NetworkState.success() on both success and failure, so
                // observers of state always see the pull end.
                if (trigger == ReqTrigger.PULL_TO_REFRESH.name) {
                    state.postValue(NetworkState.success())
                }

                if (trigger == ReqTrigger.INIT_REFRESH.name) {
                    PageMonitor.onPageParams(mOpenContext.pageTrack.page, null)
                }

            }, {
                // A failed initial load posts 5, which keeps it apart from other failed loads that
                // post 4.
                if (trigger == ReqTrigger.INIT_REFRESH.name) {
                    loadState.postValue(5)
                } else {
                    loadState.postValue(4)
                }

                if (trigger == ReqTrigger.PULL_TO_REFRESH.name) {
                    state.postValue(NetworkState.success())
                }

                reportError(it)
            }))
    }

    /**
     * Old handlers are cleared first, each call guarded so one failure does not block the rest.
     * The new list then starts from an empty list. For example, with 2 header, 5 body and 1 footer
     * floors, all 8 are checked for CartComponentBase, and only those get the page config, edit
     * mode, parent and onPrepare.
     */
    private fun renderWithModel(data : RenderData, editMode : Boolean ) {
        handlers.forEach {
            runCatching {
                it.onClear()
            }
        }

        handlers.clear()

        val top= ArrayList<Floor>()
        val middle = ArrayList<Floor>()
        val bottom = ArrayList<Floor>()

        top.addAll(data.ultron.headerList)
        middle.addAll(data.ultron.bodyList)
        bottom.addAll(data.ultron.footerList)
        // Joins the three sections in page order so that the handler order matches the header,
        // body, footer layout.
        val tmp = ArrayList<Floor>()

        tmp.addAll(data.ultron.headerList)
        tmp.addAll(data.ultron.bodyList)
        tmp.addAll(data.ultron.footerList)
        pageConfig.postValue(data.pageConfig)

        for (floor in tmp) {
            if(floor is CartComponentBase) {
                floor.pageConfig = data.pageConfig
                floor.setEditMode(editMode)
                floor.setParent(this)
                floor.onPrepare()
                this.handlers.add(floor)
            }
        }

        // The lists are posted after the handlers are rebuilt, so observers receive floors whose
        // components are already prepared.
        topSticky.postValue(top)
        floorList.postValue(middle)
        bottomSticky.postValue(bottom)
        templateItems?.postValue(data.ultron.toDxTemplateItems())
    }


    /**
     * Releases the current components and drops the activity reference, so later login prompts and
     * error reports do nothing.
     */
    fun onClear() {
        handlers.forEach {
            runCatching {
                it.onClear()
            }
        }
        activity = null
    }

    override fun refresh() {
        loadState.postValue(6)
        doRefresh(ReqTrigger.PULL_TO_REFRESH.name)
    }

    /**
     * Acts only while the activity is alive and not finishing, and only for AkException. An
     * AeResultException is first passed to handleApiError; if that returns false, the message is
     * also shown as a fatal toast. Other AkExceptions go only through handleError.
     */
    private fun reportError(expection : Throwable ) {
        activity?.apply {
            if (!isFinishing && expection is AkException) {
                ErrorDispatcher.handleError(
                    expection as Exception,
                    this,
                )
                if (expection is AeResultException) {
                    if (ErrorDispatcher.handleApiError(
                            expection,
                            this,
                            null,
                            expection.message
                        )
                    ) {
                        return
                    } else {
                        ToastUtil.showWithType(this, expection.message, ToastUtil.ToastType.FATAL)
                    }
                }
            }
        }
    }
}
