/*
 * Shows a two-step welcome poster only until it has been dismissed once. showWelcome inflates a
 * ViewStub and binds the WELCOME step. Its first poster action advances to the NOTIFYME step, and
 * the action on that step hides the splash. Either route to hideSplash writes a boolean
 * preference, which showWelcome checks before anything else, so later calls return early. Apart
 * from preferenceManager, the lateinit fields are assigned only after that check passes, so the
 * other methods must not run before a successful showWelcome.
 */
package com.bralelix.shell.splash

import android.view.View
import android.view.ViewStub

import androidx.appcompat.app.AppCompatActivity

import com.welteria.welteria.R

import app.env.ProviderRegistry
import app.prefs.SharedPreferenceStore
import app.splash.databinding.AbstractPosterBinding
import app.splash.poster.DualActionCallbacks
import app.splash.poster.PosterStepState

import app.binding.BindingComponentHolder

class SplashManager {

    lateinit var splashView: View
    lateinit var preferenceManager: SharedPreferenceStore
    lateinit var binding: AbstractPosterBinding
    lateinit var handler: DualActionCallbacks

    fun bindPoster(stepState: PosterStepState) {
        binding.setPosterInfo(stepState)
        binding.item = handler
    }

    fun hideSplash() {
        splashView.visibility = View.GONE
        markSplashShown()
    }

    fun getStringRes(res: Int): String = ProviderRegistry.getInstance().getAppContext().getString(res)

    fun handleStepAction() {
        // posterInfo is whatever bindPoster last set, and the !! throws if no step has been bound
        // yet.
        val state = binding.posterInfo!!
        when (state.type) {
            StepPosterType.WELCOME -> {
                bindPoster(buildNotifyStep())
            }
            StepPosterType.NOTIFYME -> {
                hideOnNotify()
            }
        }
    }

    fun markSplashShown() {
       preferenceManager.putBoolean("SplashMarkShown", true)
    }

    fun hideOnNotify() {
        hideSplash()
    }

    /**
     * entrance method.
     */
    fun showWelcome(activity: AppCompatActivity) {
        preferenceManager = SharedPreferenceStore(activity.applicationContext)
        // Returning here leaves splashView, binding and handler uninitialised.
        if(preferenceManager.getBoolean("SplashMarkShown",false)) {
            return
        }
        splashView = activity.findViewById<ViewStub>(R.id.view_splash_welcome)!!.inflate()
        // Making the inflated view clickable lets it receive taps itself rather than pass them to
        // the views underneath.
        splashView.isClickable = true

        binding = BindingComponentHolder.bind(splashView)!! as AbstractPosterBinding
        // The first lambda moves the poster to the next step and the second dismisses it at once,
        // so the flag is recorded either way.
        handler = DualActionCallbacks(
            { handleStepAction() },
            { hideSplash() }
        )
        bindPoster(buildWelcomeStep())
    }

    fun buildNotifyStep(): PosterStepState {
        return PosterStepState(StepPosterType.NOTIFYME,
            getStringRes(R.string.alk_welcome_text_good_stuff)).apply {
            subtitle = getStringRes(R.string.alk_welcome_text_notification_desc)
            status = getStringRes(R.string.alk_welcome_btn_notify_me)
            // Only the NOTIFYME step fills description; the WELCOME step leaves it unset.
            description = getStringRes(R.string.alk_welcome_btn_maybe_later)
        }
    }

    fun buildWelcomeStep(): PosterStepState {
        return PosterStepState(StepPosterType.WELCOME,
            getStringRes(R.string.alk_welcome_text_say_hello)).apply {
            subtitle = getStringRes(R.string.alk_welcome_text_app_desc)
            status = getStringRes(R.string.alk_welcome_btn_start_title)
        }
    }
}
