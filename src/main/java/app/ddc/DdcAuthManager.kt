/*
 * Starts an authentication request for an identity when a remote config switch allows it, and on a
 * successful response loads the returned action form into a hidden web view attached to the
 * activity's content view. pendingRequests tracks each identity value: an entry is written as not
 * done before the request, becomes done once the web view load starts, and is removed on any
 * failure. applyCachedRequestId later reads that map to copy a finished request id into a view
 * model's fields.
 */
package app.ddc

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.global.payment.sdk.request.RequestHelper
import com.taobao.orange.OrangeConfig
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import floor.parse.UltronFloorViewModel
import app.payment.request.TrackingHelper
import payment.request.ApiResult
import mtopsdk.mtop.domain.MtopResponse

class DdcAuthManager(val oneId: String) {

    /**
     * Keyed by identityValue, not by request id. Any present entry, done or not, makes
     * startAuthentication return early for that identity.
     */
    private val pendingRequests = mutableMapOf<String, DDCData>()

    fun startAuthentication(context: Context, data: JSONObject?) {
        // The switch defaults to "true" when the key is absent. Any other value turns the flow
        // off, because String.toBoolean accepts only "true", ignoring case.
        val cfgEnableDDc = OrangeConfig.getInstance()
            .getConfig("ae_payment_config", "enableDDC", "true")
            .toBoolean()
        if (cfgEnableDDc && data != null) {
            // Built by appending the current millisecond time to oneId, e.g. oneId "u1" at time 42
            // gives "u142".
            val requestId = "${oneId}${System.currentTimeMillis()}"
            val apiName = data.getString("apiName") ?: return
            val apiVersion = data.getString("apiVersion") ?: return
            val customerId = data.getString("customerId") ?: return
            val authenticationMethod = data.getString("authenticationMethod") ?: return
            val authenticationType = data.getString("authenticationType") ?: return
            val identityType = data.getString("identityType") ?: return
            val identityValue = data.getString("identityValue") ?: return

            if (pendingRequests.containsKey(identityValue)) {
                return
            }

            val params = mapOf(
                "authenticationRequestId" to requestId,
                "customerId" to customerId,
                "authenticationMethod" to authenticationMethod,
                "authenticationType" to authenticationType,
                "identityType" to identityType,
                "identityValue" to identityValue,
                "extAttributes" to data.getString("extAttributes"),
                "redirectUrl" to "about:blank",
            )
            // Recorded before the activity check, so with a context that is not a FragmentActivity
            // the entry stays not done and later starts for this identity return early.
            pendingRequests[identityValue] = DDCData(requestId, false)

            if (context !is FragmentActivity) {
                return
            }
            val request = RequestHelper.Companion.create(apiName)
            request.version(apiVersion)
            request.addParams(params)
            request.request().observe(context, object : Observer<ApiResult<MtopResponse>> {
                override fun onChanged(result: ApiResult<MtopResponse>) {
                    val rootView = context.findViewById<View>(android.R.id.content)
                    // A Success result only counts if the content view is a ViewGroup and
                    // loadDdcWebView returns true. Every other outcome removes the entry, so the
                    // identity can be started again.
                    if (result is ApiResult.Success<*> && rootView is ViewGroup &&
                        loadDdcWebView(result.data as MtopResponse?, rootView)
                    ) {
                        pendingRequests[identityValue] = DDCData(requestId, true)
                    } else {
                        pendingRequests.remove(identityValue)
                    }
                }
            })
        }
    }

    /**
     * Returns true only once the web view is attached and asked to load. A null response, a
     * resultCode other than SUCCESS, a missing actionForm field or any thrown error gives false.
     */
    private fun loadDdcWebView(
        response: MtopResponse?,
        root: ViewGroup
    ): Boolean {
        try {
            val dataJson = response?.dataJsonObject ?: return false
            if (dataJson.getJSONObject("result")?.getString("resultCode") != "SUCCESS") {
                TrackingHelper.trackEvent("DDCAuthenticationFAIL", null)
                return false
            }

            val actionForm = dataJson.getJSONObject("actionForm") ?: return false
            val method = actionForm.getString("method") ?: return false
            val parameters = actionForm.getString("parameters") ?: return false
            val redirectUrl = actionForm.getString("redirectUrl") ?: return false

            TrackingHelper.trackEvent("DDCAuthenticationLoadWebView", null)
            val context = root.context
            // The view is 1x1 and invisible, so the page runs unseen. It is added to root before
            // loading and is never removed here.
            val webView = DdcWebViewLoader.createWebView(context).apply {
                layoutParams = ViewGroup.LayoutParams(1, 1)
                root.addView(this)
                visibility = View.INVISIBLE
            }
            // 加载 ddc 事件
            val parseObject = JSON.parseObject(parameters)
            DdcWebViewLoader.load(webView, method, redirectUrl, parseObject)
        } catch (e: Throwable) {
            TrackingHelper.trackEvent("loadDDCWebViewOnFailure", null)
            return false
        }
        return true
    }

    /**
     * Writes the stored request id and returns true only when the entry for the fields'
     * identityValue is done. A missing identityValue, no entry or a pending entry gives false and
     * leaves the fields untouched.
     */
    fun applyCachedRequestId(viewModel: UltronFloorViewModel): Boolean {
        val identityValue = viewModel.data.fields?.getString("identityValue")
        val ddcData = identityValue?.let { pendingRequests[it] }
        if (ddcData != null && ddcData.isDone()) {
            viewModel.data.writeFields("authenticationRequestId", ddcData.requestId)
            return true
        }
        return false
    }
}
