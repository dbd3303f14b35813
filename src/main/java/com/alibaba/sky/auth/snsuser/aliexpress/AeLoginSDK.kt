/*
 * Starts the login web activity and links it to the caller's callback through a numeric
 * transaction id registered in TrackPage.
 */
package com.alibaba.sky.auth.snsuser.aliexpress

import android.app.Activity
import android.content.Intent
import app.sns.login.callback.AuthCallback
import app.sns.login.callback.CallbackRegistry as TrackPage
import java.util.HashMap

class AeLoginSDK {
    companion object {
        /**
         * Held in the companion, so ids rise across all logins in the process, and the first login
         * uses 1.
         */
        private var transactionId = 0L
        @JvmStatic
        val instance by lazy {
            AeLoginSDK()
        }
    }

    fun login(activity: Activity, params: HashMap<String, String>?, typeRef: Any?, callback: AuthCallback) {
        val intent = Intent(activity, AeLoginActivity::class.java)
        transactionId++
        TrackPage.register(transactionId, callback)
        intent.putExtra("TransactionId", transactionId)
        activity.startActivity(intent)
    }
}
