/*
 * Launch task that configures the Nav router at startup and then registers an on-demand feature.
 * It enables the runtime environment checker and sets the default web activity, fallback handler,
 * URL interceptor and a no-op listener. It also adds two interceptors and finally registers the
 * "ucSo" feature with the FeatureManager.
 */
package app.launch.init

import android.app.Application
import app.nav.intercept.ContextNavInterceptor
import app.nav.intercept.HttpUrlNavInterceptor
import app.nav.intercept.InnerNavTagger
import app.nav.intercept.NavFallbackHandler
import app.nav.intercept.NoopNavListener
import app.splitinstall.Feature2
import app.splitinstall.RuntimeEnvChecker
import com.alibaba.aliexpress.featuremanager.FeatureManager
import com.bralelix.module.launcher.task.AeTaggedTask
import com.bralelix.service.nav.Nav
import com.welteria.welteria.R
import com.welteria.module.webview.SimpleWebViewActivity

/**
 * 路由模块启动任务
 */
class NavTask : AeTaggedTask("Nav") {

    init {
        shouldRunImmediately(true)
    }

    override fun execute2(application: Application?, arg: HashMap<String, Any>?) {
        RuntimeEnvChecker.setEnabled(true)
        Nav.setDefaultWebActivity(SimpleWebViewActivity::class.java)
        Nav.setFallbackHandler(NavFallbackHandler())
        // The application may be null here; it is passed to the interceptor unchanged.
        Nav.setUrlInterceptor(HttpUrlNavInterceptor(application))
        // Interceptors are added in this order, the context interceptor before the inner tagger.
        Nav.addInterceptor(ContextNavInterceptor())
        Nav.addInterceptor(InnerNavTagger())
        Nav.setNavListener(NoopNavListener())
        registerUcSoFeature(application)

    }

    fun registerUcSoFeature(application: Application?) {
        // With a null application the feature is not registered.
        application?.let {
            val featureManager = FeatureManager.getInstance(it, true)
            featureManager.registerFeature(
                "ucSo",
                Feature2(
                    "ucSo",
                    it.getString(R.string.feature_title_uc_so),
                    emptyList()
                )
            );
        }
    }

}
