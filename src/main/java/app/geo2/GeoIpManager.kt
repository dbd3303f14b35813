/*
 * Keeps the user's cookie region (EU, NOT_EU or unconfirmed) and a four-flag consent string, and
 * decides when to show the GDPR dialog. The consent string is rebuilt from GeoPreferences at init
 * and whenever one of its four managed keys changes, and each rebuild sends a local broadcast.
 * While the type is neither EU nor NOT_EU, showConsentIfNeeded asks CountryRequest for the
 * country. CountryCallback then sets the type, runs showConsentIfNeeded again and notifies
 * listeners plus a second broadcast. acceptAll and rejectAll write the flags only for EU users.
 */
package app.geo2

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.base.AppGlobals
import app.gdpr.dialog.GdprDialogFragment
import app.myaccount.constants.MyAccountCookieActions
import app.myaccount.listener.CookieUserTypeListener
import app.util.Logger
import app.task2.BusinessCallback
import app.util.date.MonthDiff
import com.bralelix.service.task.task.BusinessResult
import com.welvador.module.myaccount.service.utils.CookieUserType
import com.welteria.module.myaccount.gdpr.pojo.CookieCountryResult
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Tracks whether the user falls under EU cookie rules and holds the cookie consent flags.
 */
object GeoIpManager {
    private val tag = "GeoIpManager"

    private val storage = GeoPreferences()

    private val requester = CountryRequest()

    /**
     * Flags in analytical|marketing|personal|social order, each 1 or 0. It is volatile so readers
     * on other threads see the latest rebuild.
     */
    @Volatile
    private var euState = ""

    /**
     * Returned for every type other than EU, so all four categories count as allowed.
     */
    @Volatile
    private var defaultState = "1|1|1|1"

    /**
     * Held only in memory and changed only by CountryCallback, so each new process starts
     * unconfirmed and looks the country up again.
     */
    private var userType: CookieUserType = CookieUserType.UNCONFIRMED

    private val listeners: CopyOnWriteArrayList<CookieUserTypeListener> = CopyOnWriteArrayList()

    /**
     * Kept in a field because SharedPreferences holds registered listeners weakly. Only the four
     * consent keys trigger a rebuild; writing the last-update time does not.
     */
    private val prefListener = object : SharedPreferences.OnSharedPreferenceChangeListener {
        override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
            if (!TextUtils.isEmpty(key)) {
                if (storage.isKeyManaged(key!!)) {
                    updateConsentState()
                }
            }
        }
    }

    /**
     * Registering before the first build means a flag change made in between is still picked up.
     */
    init {
        storage.registerListener(prefListener)
        updateConsentState()
    }

    fun addListener(listener: CookieUserTypeListener) {
        // Duplicates are skipped so a listener hears each change once.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun removeListener(listener: CookieUserTypeListener) {
        listeners.remove(listener)
    }

    fun getCookieUserType(): CookieUserType {
        return userType
    }

    /**
     * Example: an EU user who turned off only marketing gets "1|0|1|1".
     */
    fun getConsentState(): String {
        return if (userType == CookieUserType.EU) {
            euState
        } else {
            defaultState
        }
    }

    fun getPreferences(): GeoPreferences {
        return storage
    }

    /**
     * Each setter applies separately, so the preference listener may rebuild and broadcast up to
     * four times.
     */
    fun acceptAll() {
        if (userType == CookieUserType.EU) {
            storage.setAnalytical(true)
            storage.setMarketing(true)
            storage.setPersonal(true)
            storage.setSocial(true)
        }
    }

    fun rejectAll() {
        if (userType == CookieUserType.EU) {
            storage.setAnalytical(false)
            storage.setMarketing(false)
            storage.setPersonal(false)
            storage.setSocial(false)
        }
    }

    /**
     * When nothing has been stored yet, GeoPreferences returns 0 as the last-update time.
     */
    fun showConsentIfNeeded(activity: Activity) {
        val curTime = System.currentTimeMillis()
        if (userType == CookieUserType.EU) {
            val lastUpdateTime = storage.getLastUpdateTime()
            val diff = MonthDiff.monthsBetween(lastUpdateTime, curTime)
            // A difference of 5 months skips the dialog; 6 or more shows it.
            if (diff >= 6) {
                showConsentDialog(activity)
            }
        } else if (userType != CookieUserType.NOT_EU) {
            fetchUserCountry(activity)
        }
    }

    private fun fetchUserCountry(activity: Activity) {
        val callback = CountryCallback(activity)
        requester.requestCountry(callback)
    }

    private fun showConsentDialog(activity: Activity) {
        // Returning before the time is stored leaves the six-month window untouched, so a later
        // call can try again.
        if (activity.isFinishing) {
            return
        }
        // The time is stored before the FragmentActivity check, so a plain Activity also restarts
        // the six-month window without a dialog being shown.
        storage.updateLastUpdateTime()
        val fragmentActivity = activity as? FragmentActivity
        if (fragmentActivity != null) {
            GdprDialogFragment().show(fragmentActivity.supportFragmentManager, GdprDialogFragment.dialogTag)
        }
    }

    /**
     * The string is always read back from storage, so unset keys appear as 1 because of the
     * preferences default.
     */
    private fun updateConsentState() {
        euState = "${toFlag(storage.getAnalytical())}|${toFlag(storage.getMarketing())}|${toFlag(storage.getPersonal())}" +
                "|${toFlag(storage.getSocial())}"
        val intent = Intent(MyAccountCookieActions.INSTANCE.gdprChangedAction)
        LocalBroadcastManager.getInstance(AppGlobals.appContext).sendBroadcast(intent)
    }

    private fun toFlag(enable: Boolean): String {
        return if (enable) {
            "1"
        } else {
            "0"
        }
    }

    private fun notifyUserTypeChanged() {
        val tempList = ArrayList<CookieUserTypeListener>().also {
            it.addAll(listeners)
        }
        for (item in tempList) {
            item.onCookieUserTypeChanged(userType)
        }
        val intent = Intent(MyAccountCookieActions.INSTANCE.userTypeChangedAction)
        LocalBroadcastManager.getInstance(AppGlobals.appContext).sendBroadcast(intent)
    }

    /**
     * The callback holds the activity until the response arrives. Because userType is then EU or
     * NOT_EU, its showConsentIfNeeded call cannot start another lookup.
     */
    private class CountryCallback(private val activity: Activity) : BusinessCallback {
        override fun onBusinessResult(businessResult: BusinessResult?) {
            // A null or failed result leaves userType unconfirmed, so the next showConsentIfNeeded
            // retries the lookup.
            if (businessResult == null) {
                return
            }
            if (businessResult.mResultCode == BusinessResult.RESULT_OK) {
                val dataResult = businessResult.data
                val cookieCountryResult = dataResult as? CookieCountryResult
                if (cookieCountryResult != null) {
                    // A missing result value is treated as not EU.
                    val isEuCountry = cookieCountryResult.result ?: false
                    userType = if (isEuCountry) {
                        CookieUserType.EU
                    } else {
                        CookieUserType.NOT_EU
                    }
                    // The dialog check runs before listeners and the broadcast learn of the new
                    // type.
                    showConsentIfNeeded(activity)
                    notifyUserTypeChanged()
                }
            } else {
                val errorMsg = businessResult.resultMsg
                val exception = businessResult.exception
                Logger.e(tag, "get ip failed, errorMsg:$errorMsg,exception:$exception")
            }
        }
    }
}
