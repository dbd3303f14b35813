/*
 * Shows a screen whose switch reflects whether push notifications are enabled and opens the system
 * notification settings when tapped. onCreate inflates the layout, adds the toolbar back button,
 * wires the switch click and, if the launching URI carries banner parameters, fills an image and
 * two text views from them. onResume reads PushSettings each time the screen comes to the front,
 * so the switch catches up with changes made in system settings.
 */
package com.welteria.module.myaccount.ui

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView

import com.alibaba.aliexpress.painter.widget.RemoteImageView
import com.bralelix.framework.AlgBaseActivity
import com.welteria.common.uikit.impl.ALKToolBar

import app.core.notify.PushSettings

import app.util.Logger
import app.account.res.AccountIds
import app.account.res.AccountLayoutIds

class PushNotificationActivity : AlgBaseActivity(){
    private var toolBar: ALKToolBar? = null
    private var notificationSwitch: Switch? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(AccountLayoutIds.act_my_account_push_notification)
        toolBar = findViewById(AccountIds.toolBar)
        toolBar?.apply {
            addDefaultBackButton()
        }
        notificationSwitch = findViewById(AccountIds.notificationSwitch)
        // A tap toggles the switch on screen but changes no setting; the checked state is
        // overwritten from PushSettings in onResume when the user comes back.
        notificationSwitch?.setOnClickListener {
            openNotificationSettings()
        }

        intent?.let { intent ->
            val data = intent.data
            data?.let { uri ->
                val queryParams = uri.queryParameterNames
                queryParams?.let {
                    // The banner appears only when image, title and subTitle are all present; a
                    // URI with only image and title leaves rl_bg at its layout visibility.
                    if(queryParams.contains("image") && queryParams.contains("title") && queryParams.contains("subTitle") ){
                        findViewById<RelativeLayout>(AccountIds.rl_bg).visibility = View.VISIBLE
                        val image = uri.getQueryParameter("image")
                        val title = uri.getQueryParameter("title")
                        val subTitle = uri.getQueryParameter("subTitle")
                        findViewById<RemoteImageView>(AccountIds.remoteImage).load(image)
                        findViewById<TextView>(AccountIds.tv_title).text = title
                        findViewById<TextView>(AccountIds.tv_subTitle).text = subTitle
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        val pushSettings = PushSettings.get(this)
        val isPushEnabled = pushSettings.isEnabled
        // This runs on every resume, including the return from the settings screen opened by the
        // switch.
        notificationSwitch?.isChecked = isPushEnabled
    }
    private fun openNotificationSettings() {
        try {
            val intent = Intent()
            // API 26 and later name the app through the platform's EXTRA_APP_PACKAGE extra.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                intent.putExtra("app_package", packageName)
                intent.putExtra("app_uid", applicationInfo.uid)
            } else {
                // Below API 21 it falls back to the app details screen, which is identified by a
                // package: URI.
                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                intent.addCategory(Intent.CATEGORY_DEFAULT)
                intent.data = Uri.parse("package:$packageName")
            }
            startActivity(intent)
            Logger.event("notificationSetting", "startNotificationSettingIntent")
        } catch (ex: Exception) {
            Logger.event("notificationSetting", "startNotificationSettingIntent exception")
        }
    }
}
