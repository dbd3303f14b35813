/*
 * Installs the on-demand "ucSo" split module and then initialises the WVUCWebView core.
 * downloadUcSo asks FeatureManager for the install only while ucInitStarted is false.
 * UcDownloadListener clears that flag on failure or success; on success it refreshes split loading
 * with SplitCompat and calls initUcCore. initUcCore runs only when IZenlaRexService reports the
 * core installed, and passes LogValueCallback to the library.
 */
package app.webview

import android.taobao.windvane.extra.uc.WVUCWebView
import android.webkit.ValueCallback
import app.base.AppGlobals
import app.splitinstall.SplitInstallListener
import app.splitinstall.SplitInstallRequest
import com.alibaba.aliexpress.featuremanager.FeatureManager
import com.welteria.module.zenlarex.service.IZenlaRexService
import d.b.a.u.m_2
import app.service.ServiceLocator as b
import com.google.android.play.core.splitinstall.SplitInstallSessionState as e_2
import com.google.android.play.core.tasks.Task as d_2

object WebViewInitializer {
    /**
     * The flag is set when a request is sent, so a second call during a download returns early.
     */
    private var ucInitStarted = false

    fun initUcCore() {
        val wvService = b.getServiceInstance(IZenlaRexService::class.java)
        // Nothing happens when the service is unavailable or the core is not installed.
        if (wvService != null && wvService.isUcInstalled()) {
            val params = wvService.getUcInitParams(AppGlobals.getAppContext(), null)
            d.b.a.e.a_2.i().o(params)

            WVUCWebView.setUseSystemWebView(false)
            WVUCWebView.initUCLibByThick7Z(d.b.a.e.a_2.i().n(),
                AppGlobals.getAppContext(), getLogCallbackArgs())
        }
    }

    fun downloadUcSo() {
        if (ucInitStarted) {
            return
        }

        val featureManager = FeatureManager.getInstance(AppGlobals.getAppContext(), true)
        val moduleName = "ucSo"

        // If the module is already installed, nothing happens and initUcCore is not called from
        // here.
        if (!featureManager.isFeatureInstalled(moduleName)) {
            ucInitStarted = true

            val request = SplitInstallRequest.newBuilder()
            request.addModule(moduleName)
            request.setListener(UcDownloadListener())

            FeatureManager.getInstance(AppGlobals.getAppContext()).execute(request.build())
        }
    }

    class UcDownloadListener : SplitInstallListener {
        override fun onStateChanged(request: SplitInstallRequest, state: e_2) {
        }

        override fun onComplete(request: SplitInstallRequest, task: d_2<*>) {
        }

        override fun onFailure(request: SplitInstallRequest, exception: Exception) {
            ucInitStarted = false
        }

        override fun onSuccess(request: SplitInstallRequest, state: e_2?, o: Any?) {
            ucInitStarted = false

            val context = AppGlobals.getAppContext()
            // A fresh package context is installed so that code and resources from the newly
            // delivered split can be found before initUcCore runs.
            com.google.android.play.core.splitcompat.SplitCompat.install(context.createPackageContext(context.packageName, 0))

            initUcCore()
        }
    }

    private fun getLogCallbackArgs(): Array<Any>? {
        return arrayOf(true, false, LogValueCallback, "[all]", "[all]")
    }

    /**
     * The array needs at least seven elements: [1], [2] and [5] form the message, [3] is a level
     * letter, [4] is a string passed first, and [6] is an optional Throwable.
     */
    object LogValueCallback : ValueCallback<Array<Any?>> {
        override fun onReceiveValue(value: Array<Any?>) {
            // With [1]="A", [2]="B" and [5]="C", the message is ":A:B:C"; a null element appends
            // "null".
            val msg =
                StringBuffer().append(":").append(value[1]).append(":").append(value[2]).append(":").append(value[5])
                    .toString()

            // A non-null [6] selects the overloads that also take the Throwable, and a letter
            // other than v, d, i, w or e drops the record.
            if (value[6] != null) {
                if ("v" == value[3]) {
                    m_2.t(value[4] as String?, msg, value[6] as Throwable)
                } else if ("d" == value[3]) {
                    m_2.b(value[4] as String?, msg, value[6] as Throwable)
                } else if ("i" == value[3]) {
                    m_2.j(value[4] as String?, msg, value[6] as Throwable)
                } else if ("w" == value[3]) {
                    m_2.v(value[4] as String?, msg, value[6] as Throwable)
                } else if ("e" == value[3]) {
                    m_2.e(value[4] as String?, msg, value[6] as Throwable)
                }
            } else {
                if ("v" == value[3]) {
                    m_2.s(value[4] as String?, msg)
                } else if ("d" == value[3]) {
                    m_2.a(value[4] as String?, msg)
                } else if ("i" == value[3]) {
                    m_2.i(value[4] as String?, msg)
                } else if ("w" == value[3]) {
                    m_2.u(value[4] as String?, msg)
                } else if ("e" == value[3]) {
                    m_2.d(value[4] as String?, msg)
                }
            }
        }
    }
}
