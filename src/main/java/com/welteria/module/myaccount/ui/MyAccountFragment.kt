/*
 * Hosts the account page in a DX container. It registers a data parser, gives the floor engine a
 * cached source that fetches page JSON over the network, and writes login and Europe flags into
 * each floor's fields before rendering. pageData holds the last successful response and is shared
 * by the data source, the flag writer, the cookie-type listener and the broadcast receiver.
 * onViewCreated registers a plugin, toolbar buttons, a local broadcast receiver and a GeoIpManager
 * listener, and onDestroy removes the receiver and listener.
 */
package com.welteria.module.myaccount.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.bralelix.component.pelrito.ext.dxc.DXCFragment
import com.bralelix.service.task.task.BusinessResult
import com.welvador.module.myaccount.service.utils.CookieUserType
import com.oblalio.module.user.service.IUserService
import com.taobao.android.dxcontainer.DXContainerEngine
import lib.app.module.account.R
import app.account.plugin.AccountPluginRegistrar
import app.account.render.AccountDataParser
import app.account.render.MyAccountRenderRequest
import floor.pelrito.ext.FloorExtEngine
import floor.source.JsonCallback
import floor.source.JsonCallbackSource
import app.base.AppGlobals
import app.task2.BusinessCallback
import app.geo2.GeoIpManager
import app.myaccount.listener.CookieUserTypeListener
import app.wua.ocean.OceanRequestBuilder
import app.service.ServiceLocator
import app.util.Logger
import java.util.Locale

public class MyAccountFragment : DXCFragment() {
    /**
     * Container name, page name and SPM B value are fixed strings supplied to the base fragment.
     */
    override fun getContainerName(): String {
        return "account"
    }

    override fun getPage(): String {
        return "Page_Myaccount"
    }

    override fun getSPM_B(): String {
        return "myaccount"
    }

    override fun onEngineReady(engine: DXContainerEngine) {
        super.onEngineReady(engine)
        // PelriTo data parser for the account floors
        engine.registerDXDataParser(-2847350597445386464L, AccountDataParser())
    }

    override fun onFloorEngineReady(extEngine: FloorExtEngine) {
        // Cached data starts loading and caching is enabled before the network source is
        // installed; the engine calls requestData on that source whenever it asks for data.
        extEngine.loadCacheAsync()
        extEngine.config.enableCache = true
        extEngine.config.cacheStrategy = object : JsonCallbackSource {
            override fun requestData(callback: JsonCallback?) {
                val request = MyAccountRenderRequest()
                request.putRequest("bizCode", "FX_F1")
                request.putRequest("sceneId", "F1_MobileAPP_MyAccount")
                request.putRequest("platform", "android")
                request.putRequest("moduleId", "myaccount")
                val businessCallback: BusinessCallback = object : BusinessCallback {
                    override fun onBusinessResult(businessResult: BusinessResult) {
                        // requesting is cleared on both outcomes, so loadIfNeeded can act again
                        // after a failure.
                        this@MyAccountFragment.requesting = false
                        if (businessResult.isSuccessful) {
                            // The response is reparsed from its string form and stored before the
                            // flags are applied, so the engine receives the already-patched
                            // object.
                            this@MyAccountFragment.pageData = JSON.parseObject(businessResult.data.toString(), JSONObject::class.java)
                            this@MyAccountFragment.applyUserFlags()
                            callback!!.onSuccess(this@MyAccountFragment.pageData)
                        } else {
                            callback?.onError(Throwable("data invalid"))
                        }
                    }
                }
                // The builder takes the scene request and the business callback; startTask sends
                // it, and the result arrives in onBusinessResult.
                val builder = OceanRequestBuilder.createDefault()
                builder.withNetScene(request)
                builder.withFlag(true)
                builder.withListenerFlag(businessCallback, true)
                builder.build().startTask()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The receiver is unregistered only while an activity is attached, but the field is
        // cleared either way. Registration used the app context, and
        // LocalBroadcastManager.getInstance resolves both contexts to the same application-wide
        // manager.
        val context: Context? = getActivity()
        if (context != null) {
            val receiver = userReceiver
            if (receiver != null) {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver)
            }
        }
        userReceiver = null
        // Removes the same listener object added in onViewCreated, so later user-type changes no
        // longer reach this fragment.
        GeoIpManager.removeListener(userTypeListener)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The toolbar title is upper-cased under the default locale, so a title of Account shows
        // as ACCOUNT, followed by a close button.
        AccountPluginRegistrar.registerAccountPlugin()
        val toolBar = toolBar
        toolBar?.addTextButton(getString(R.string.navigation_account).uppercase(Locale.getDefault()))
        val toolBar1 = toolBar
        toolBar1?.addCloseButton()
        this.registerUserReceiver()
        // The fragment's one listener is added once however often the view is recreated, and
        // removed in onDestroy.
        GeoIpManager.addListener(userTypeListener)
    }

    /**
     * On a cookie user-type change, inEurope becomes true only for EU. The flags are rewritten
     * into pageData and the page is re-rendered from it; renderData receives null if no response
     * has arrived yet.
     */
    private val userTypeListener = object : CookieUserTypeListener {
        override fun onCookieUserTypeChanged(userType: CookieUserType) {
            this@MyAccountFragment.inEurope = CookieUserType.EU == userType
            this@MyAccountFragment.applyUserFlags()
            this@MyAccountFragment.renderData(this@MyAccountFragment.pageData)
            Logger.info("myAccountNewUserType", "onUserChange = $userType")
        }
    }

    /**
     * Acts only when no request is in flight: it calls unregisterDataListener and marks requesting
     * true. The business callback in the data source clears the flag again.
     */
    fun loadIfNeeded() {
        if (!requesting) {
            unregisterDataListener()
            this.requesting = true
        }
    }

    fun registerUserReceiver() {
        // Listens for six local actions: login, logout, language, country, currency and user-info
        // update. Registration is skipped when the receiver field is null, as it is after
        // onDestroy.
        val filter: IntentFilter = IntentFilter()
        filter.addAction(this.userLoginAction)
        filter.addAction(this.userLogoutAction)
        filter.addAction(this.languageChangedAction)
        filter.addAction(this.countryChangedAction)
        filter.addAction(this.currencyChangedAction)
        filter.addAction(this.userInfoUpdateAction)
        val receiver = this.userReceiver
        if (receiver != null) {
            LocalBroadcastManager.getInstance(AppGlobals.getAppContext()).registerReceiver(receiver, filter)
        }
    }

    fun applyUserFlags() {
        // Walks pageData.data.data and sets isLogin and isInEurope on each value that is a
        // JSONObject with a fields key, changing pageData in place. A missing level or missing
        // user service leaves it unchanged. Example: {"data":{"data":{"f1":{"fields":{}}}}} for a
        // logged-in EU user ends with fields {"isLogin":true,"isInEurope":true}.
        val service: IUserService? = ServiceLocator.getServiceInstance(IUserService::class.java)
        if (service != null) {
            val isLogin: Boolean = service.isLogined()
            val pageData = this.pageData
            if (pageData != null) {
                val data: JSONObject? = pageData.getJSONObject("data")
                if (data != null) {
                    val dy: JSONObject? = data.getJSONObject("data")
                    if (dy != null) {
                        for (f7Data: Any? in dy.values) {
                            if (f7Data is JSONObject && (f7Data as JSONObject).containsKey("fields")) {
                                val fields: JSONObject = (f7Data as JSONObject).getJSONObject("fields")
                                fields["isLogin"] = java.lang.Boolean.valueOf(isLogin)
                            }
                            if (f7Data is JSONObject && (f7Data as JSONObject).containsKey("fields")) {
                                val fields: JSONObject = (f7Data as JSONObject).getJSONObject("fields")
                                fields["isInEurope"] = java.lang.Boolean.valueOf(this.inEurope)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Last successful response, null until the first arrives, and changed in place by
     * applyUserFlags.
     */
    var pageData: JSONObject? = null

    /**
     * True from loadIfNeeded until the network result arrives.
     */
    var requesting = false

    val userLoginAction: String = "action_on_user_login"

    val userLogoutAction: String = "action_on_user_logout"

    val languageChangedAction: String = "language_changed_broadcast_event"

    val countryChangedAction: String = "country_changed_broadcast_event"

    val currencyChangedAction: String = "currency_changed_broadcast_event"

    val userInfoUpdateAction: String = "action_on_update_user_info"

    /**
     * Login and logout only rewrite the flags and re-render the cached data. The other four
     * actions go to loadIfNeeded, and any other action is ignored.
     */
    private var userReceiver: BroadcastReceiver? = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action: String? = intent.action
            if (action == this@MyAccountFragment.userLoginAction) {
                this@MyAccountFragment.applyUserFlags()
                this@MyAccountFragment.renderData(this@MyAccountFragment.pageData)
                return
            } else if (action == this@MyAccountFragment.userLogoutAction) {
                this@MyAccountFragment.applyUserFlags()
                this@MyAccountFragment.renderData(this@MyAccountFragment.pageData)
                return
            } else if (action == this@MyAccountFragment.languageChangedAction) {
                this@MyAccountFragment.loadIfNeeded()
                return
            } else if (action == this@MyAccountFragment.countryChangedAction) {
                this@MyAccountFragment.loadIfNeeded()
                return
            } else if (action == this@MyAccountFragment.currencyChangedAction) {
                this@MyAccountFragment.loadIfNeeded()
                return
            } else if (action == this@MyAccountFragment.userInfoUpdateAction) {
                this@MyAccountFragment.loadIfNeeded()
                return
            } else {
                return
            }
        }
    }

    /**
     * Read once from GeoIpManager when the fragment is constructed, then changed only by the
     * user-type listener.
     */
    var inEurope: Boolean = CookieUserType.EU == GeoIpManager.getCookieUserType()

    companion object Factory {
        // Creates the fragment with an empty arguments bundle.
        fun newInstance(): MyAccountFragment {
            val args: Bundle = Bundle()
            val fragment: MyAccountFragment = MyAccountFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
