/*
 * Installs the one feature named in its launch intent behind a loading screen, then forwards to a
 * target. onCreate reads either a command URL or a target component, copying the launch intent
 * without its routing extras. It then starts a request whose presenter marks the feature installed
 * and finishes when the request's session id is 0. finish reports usage on every exit. Only after
 * a successful install does it run the feature's initializer class by reflection and then open the
 * URL or the target intent.
 */
package com.alibaba.aliexpress.featuremanager

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.widget.Toolbar
import app.splitinstall.FeatureInitializer
import app.splitinstall.R
import app.splitinstall.SplitInstallRequest
import app.track.util.TrackUtil
import com.bralelix.framework.AlgBaseActivity
import com.bralelix.service.nav.Nav

class FeatureLoadingActivity : AlgBaseActivity() {

    private lateinit var pagePresenter: PageInstallPresenter
    private var commandUrl: String? = null
    private var targetIntent: Intent? = null
    private var featureName: String? = null
    private var installed:Boolean = false
    private val featureManager = FeatureManager.getInstance(this)

    override fun finish() {
        // Every exit path goes through here, including back navigation, so usage is reported
        // whether or not the install succeeded.
        featureName?.let {
            featureManager.reportUsage(it, needInstall = true, installed)
        }
        if(installed) {
            featureName?.let { feature ->
                featureManager.getFeature(feature)?.featureModule?.apply {
                    // Initializer failures are tracked and swallowed, so navigation to the target
                    // still happens.
                    try {
                        (Class.forName(this).newInstance() as? FeatureInitializer)?.initialize()
                    } catch (e:Exception){
                        TrackUtil.trackEvent("featureInstallError", mutableMapOf<String, String?>().also {
                            it["error"] = Log.getStackTraceString(e)
                        })
                    }
                }
            }

            val url = commandUrl
            // The URL takes precedence; targetIntent is only built when no URL was given.
            if (url != null) {
                Nav.from(this).toUri(url)
            } else {
                targetIntent?.let(::startActivity)
            }
        }
        super.finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 1 matches the confirm request code given to PageInstallPresenter in startFeatureInstall.
        if (requestCode == 1) {
            pagePresenter.handleConfirmResult(resultCode, data)
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        intent?.let {
            commandUrl = it.getStringExtra(EXTRA_commandUrl)
            if (commandUrl == null) {
                // The copy keeps the launching intent's action, data and remaining extras, but is
                // sent to the target component.
                targetIntent = Intent(it).apply {
                    component = it.getParcelableExtra(EXTRA_target_component)
                    //resetIntent:
                    removeExtra(EXTRA_feature)
                    removeExtra(EXTRA_target_component)
                }
            }

            // With no feature name the activity finishes at once, and because featureName stays
            // null, it reports nothing and navigates nowhere.
            it.getStringExtra(EXTRA_feature)?.let { feature->
                startFeatureInstall(feature)
            } ?: finish()
        }
    }

    fun startFeatureInstall(feature:String){
        featureName = feature
        setContentView(R.layout.activity_feature_loading)

        // Falls back to the generic loading title when the feature is unknown or has no title.
        title = featureManager.getFeature(feature)?.title?.let {
            getString(R.string.loading_feature_title, it)
        } ?: getString(R.string.loading_title)

        (findViewById<View>(R.id.toolbar) as? Toolbar)?.let {
            setSupportActionBar(it)
            it.setNavigationIcon(R.drawable.ic_navigation_back)
            it.setNavigationOnClickListener {
                finish()
            }
        }
        pagePresenter = PageInstallPresenter(this, 1) { request ->
            if (request.sessionId == 0) {
                installed = true
                finish()
            }
        }
        val builder = SplitInstallRequest.newBuilder()
        builder.setFallbackLanguage("page")
        builder.addModule(feature)
        builder.setListener(pagePresenter)
        featureManager.execute(builder.build())
    }

    override fun needTrack(): Boolean {
        return true
    }

    override fun getPage(): String {
        return "FeatureLoading"
    }

    override fun getSPM_B(): String {
        return "FeatureLoading"
    }

    companion object {
        const val EXTRA_target_component =
            "FeatureLoadingActivity.EXTRA_target_component"

        const val EXTRA_feature =
            "FeatureLoadingActivity.EXTRA_feature"

        const val EXTRA_commandUrl =
            "FeatureLoadingActivity.EXTRA_commandUrl"


    }

}
