/*
 * Shows a cookie consent dialog that only its own buttons can close. Accept and deny each log a
 * click under this dialog's page name, record the choice through GeoIpManager and then dismiss.
 * The more option logs a click, opens a settings page and dismisses. The close icon dismisses
 * without recording anything. The layout is inflated in onCreateView, and onViewCreated then finds
 * its views through requireView to attach the listeners and load the banner.
 */
package app.gdpr.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.env.EnvProvider as IRuntimeEnv
import app.env.ProviderRegistry as RuntimeManager
import app.gdpr.R
import app.geo2.GeoIpManager
import app.track.util.TrackUtil
import com.alibaba.aliexpress.painter.widget.RemoteImageView
import com.bralelix.service.nav.Nav
import app.base.BaseDialogFragment

/**
* Cookie consent dialog with accept, deny and more-settings actions
 *
 */
class GdprDialogFragment : BaseDialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_user_cookie, container, false)
    }

    private fun getPolicyUrl(): String {
        // The environment flag is read each time the more button is tapped, so the page chosen
        // always matches the current environment.
        val isPre = RuntimeManager.getProvider(IRuntimeEnv::class.java).isPreEnv()
        return if (isPre) "https://pre-www.shop.example/p/gdpr-setting/index.html" else "https://www.shop.example/p/gdpr-setting/index.html"
    }

    private val bannerImageUrl = "https://static-cdn.shop.example/kf/S5b70b3464a0b4f50b7270d8870449e7bT.png"

    override fun onResume() {
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        this.requireView().findViewById<ImageView>(R.id.iv_close).also {
            it?.setOnClickListener{
                dismiss()
            }
        }

        this.requireView().findViewById<TextView>(R.id.tv_accept).also {
            it?.setOnClickListener {
                TrackUtil.trackClick(getPage(), "Accept_Click")
                GeoIpManager.acceptAll()
                dismiss()
            }
        }

        this.requireView().findViewById<TextView>(R.id.tv_deny).also {
            it?.setOnClickListener {
                TrackUtil.trackClick(getPage(), "Deny_Click")
                GeoIpManager.rejectAll()
                dismiss()
            }
        }

        this.requireView().findViewById<TextView>(R.id.tv_more).also {
            it?.setOnClickListener {
                TrackUtil.trackClick(getPage(), "More_Click")
						// With no context the navigation is skipped, but the dialog is still
						// dismissed.
						context?.let { context -> Nav.from(context).toUri(getPolicyUrl()) }
                dismiss()
            }
        }


		// Back presses and outside touches no longer close the dialog, so the user has to use one
		// of the four buttons.
		setCancelable(false)

		this.requireView().findViewById<RemoteImageView>(R.id.iv_banner)!!.load(bannerImageUrl)
    }

    override fun needTrack(): Boolean = true
    override fun getPage(): String = "Gdpr_Cookie_Dialog"

    companion object {
        val dialogTag = "user_cookie_dialog"
    }
}
