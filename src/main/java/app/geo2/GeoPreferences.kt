/*
 * Persists the four consent flags and the time the consent dialog was last shown, in the app's
 * default SharedPreferences. Unset flags read as true. Every setter writes with apply, which
 * updates the in-memory values at once and writes to disk in the background. GeoIpManager
 * subscribes through registerListener and uses isKeyManaged to ignore keys other than the four
 * flags.
 */
package app.geo2

import android.content.SharedPreferences
import android.preference.PreferenceManager
import app.base.AppGlobals

class GeoPreferences {
    private val prefs = PreferenceManager.getDefaultSharedPreferences(AppGlobals.appContext)
    /**
     * Unset flags count as consent, which is why a fresh install yields the string 1|1|1|1.
     */
    private val defaultValue = true
    private val lastUpdateKey = "geo_eu_cookie_last_update_time"
    private val analyticalKey = "geo_eu_key_analytical"
    private val personalKey = "geo_eu_key_personal"
    private val marketingKey = "geo_eu_key_marking"
    private val socialKey = "geo_eu_key_social"
    /**
     * Holds only the four flag keys and leaves out lastUpdateKey, so storing the dialog time does
     * not rebuild the consent string.
     */
    private val allKeys = ArrayList<String>().also {
        it.add(analyticalKey)
        it.add(personalKey)
        it.add(marketingKey)
        it.add(socialKey)
    }

    fun registerListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) {
        prefs.registerOnSharedPreferenceChangeListener(listener)
    }

    fun getLastUpdateTime(): Long {
        // 0 when no time has been stored yet.
        val value = prefs.getLong(lastUpdateKey, 0)
        return value
    }

    fun updateLastUpdateTime() {
        prefs.edit().putLong(lastUpdateKey, System.currentTimeMillis()).apply()
    }

    fun getAnalytical(): Boolean {
        return prefs.getBoolean(analyticalKey, defaultValue)
    }

    fun setAnalytical(enable: Boolean) {
        prefs.edit().putBoolean(analyticalKey, enable).apply()
    }

    fun getPersonal(): Boolean {
        return prefs.getBoolean(personalKey, defaultValue)
    }

    fun setPersonal(enable: Boolean) {
        prefs.edit().putBoolean(personalKey, enable).apply()
    }

    fun getMarketing(): Boolean {
        return prefs.getBoolean(marketingKey, defaultValue)
    }

    fun setMarketing(enable: Boolean) {
        prefs.edit().putBoolean(marketingKey, enable).apply()
    }

    fun getSocial(): Boolean {
        return prefs.getBoolean(socialKey, defaultValue)
    }

    fun setSocial(enable: Boolean) {
        prefs.edit().putBoolean(socialKey, enable).apply()
    }

    fun isKeyManaged(key: String): Boolean {
        return allKeys.contains(key)
    }
}
