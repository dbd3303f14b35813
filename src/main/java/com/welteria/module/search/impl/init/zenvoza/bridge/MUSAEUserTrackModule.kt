/*
 * Subclasses the MUS user-track module so that tracking calls carry the page id of the hosting
 * screen. click and expose write a pageId into the caller's params when the instance's UI context
 * is an SpmPageTrack. enter handles main-venue pages separately by storing their parameters in
 * ParamStore and skipping the base call. For other pages, enter refreshes the page id and pushes
 * spm-cnt to the UT default tracker before delegating. commitut and commit pass straight through
 * and are only re-annotated with uiThread = false.
 */
package com.welteria.module.search.impl.init.zenvoza.bridge

import androidx.annotation.Keep
import app.track.util.PageTrackable as PageTrack
import app.track.util.SpmPageTrackable as SpmPageTrack
import app.track.util.SpmTracker
import app.track.util.TrackUtil
import app.util.BooleanParser
import app.config.params.ParamStore
import com.alibaba.fastjson.JSONObject
import com.taobao.android.alimuise.MUSUserTrackModule
import com.taobao.android.muise_sdk.MUSDKInstance
import com.taobao.android.muise_sdk.ui.MUSMethod
import com.ut.mini.UTAnalytics

@Keep
class MUSAEUserTrackModule(moduleName: String, instance: MUSDKInstance) : MUSUserTrackModule(moduleName, instance) {

    /**
     * 点击事件
     */
    override fun click(pageName: String, comName: String, params: MutableMap<String, String>?) {
        // Only a non-null params map is changed, so the page id is written into the caller's own
        // map before the base class sends it.
        if (params != null && getInstance() != null) {
            if (getInstance().uiContext is SpmPageTrack) {
                val spmTracker = getInstance().uiContext as SpmPageTrack
                // The trackable returned by resolveTrackable wins when it has a pageId. Otherwise
                // the context's own pageId is used, and if both are null the params are left
                // without a pageId.
                val realSpmTrack = SpmTracker.resolveTrackable(spmTracker)
                if (realSpmTrack != null && realSpmTrack.pageId != null) {
                    params["pageId"] = realSpmTrack.pageId
                } else if (spmTracker.pageId != null) {
                    params["pageId"] = spmTracker.pageId
                }
            }
        }
        super.click(pageName, comName, params)
    }

    /**
     * The override adds nothing but the annotation marking the call as not requiring the UI
     * thread.
     */
    @MUSMethod(uiThread = false)
    override fun commitut(
        type: String,
        eventid: String,
        pageName: String,
        comName: String,
        arg1: String,
        arg2: String,
        arg3: String,
        params: JSONObject
    ) {
        super.commitut(type, eventid, pageName, comName, arg1, arg2, arg3, params)
    }

    @MUSMethod(uiThread = false)
    override fun commit(type: String, pageName: String, comName: String, params: JSONObject) {
        super.commit(type, pageName, comName, params)
    }

    /**
     * 进入界面
     */
    override fun enter(pageName: String, spmUrl: String, params: MutableMap<String, String>?) {

        // 如果是主会场，记录参数后直接返回
        if (null != params && params.containsKey("isMainVenue") && BooleanParser.isTrueString(params["isMainVenue"])) {
            // The store is reset before this page's name, spm URL and params are saved. The early
            // return means main-venue pages never reach super.enter from this method.
            ParamStore.reset()
            ParamStore.setParams(pageName, spmUrl, params)
            return
        }
        // newMap starts as the caller's params, so super.enter receives them unchanged when the UI
        // context is not a PageTrack.
        var newMap = params
        if (getInstance()?.uiContext is PageTrack) {
            val pageTrack = getInstance()!!.uiContext as PageTrack
            newMap = TrackUtil.refreshPageId(pageTrack, params)
            // Only when the refreshed map holds spm-cnt is that single value copied into a fresh
            // map and set as a page property on the UT default tracker for this page.
            newMap?.get("spm-cnt")?.let { spmCnt ->
                val properties: MutableMap<String, String> =
                    HashMap()
                properties["spm-cnt"] = spmCnt
                UTAnalytics.getInstance()
                    .getDefaultTracker().updatePageProperties(
                        pageTrack, properties
                    )
            }
        }
        super.enter(pageName, spmUrl, newMap)
    }

    /**
     * 埋点曝光
     */
    override fun expose(
        pageName: String,
        eventid: String,
        arg1: String,
        arg2: String,
        arg3: String,
        params: MutableMap<String, String>?
    ) {
        // The pageId choice here is the same as in click: the resolved trackable's id first, then
        // the context's id, otherwise no key is written.
        if (params != null && getInstance() != null) {
            if (getInstance().uiContext is SpmPageTrack) {
                val spmTracker = getInstance().uiContext as SpmPageTrack
                val realSpmTrack = SpmTracker.resolveTrackable(spmTracker)
                if (realSpmTrack != null && realSpmTrack.pageId != null) {
                    params["pageId"] = realSpmTrack.pageId
                } else if (spmTracker.pageId != null) {
                    params["pageId"] = spmTracker.pageId
                }
            }
        }

        super.expose(pageName, eventid, arg1, arg2, arg3, params)
    }

    companion object {
        /**
         * getModuleName returns this constant; the constructor itself takes whatever moduleName
         * its caller passes.
         */
        private const val MODULE_NAME = "userTrack"

        fun getModuleName(): String = MODULE_NAME
    }
}
