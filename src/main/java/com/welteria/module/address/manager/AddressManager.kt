/*
 * Loads a bundled JSON list of countries and supported locales and uses it once to set the default
 * country, currency and language from the device locale. init stores the context and, unless the
 * preference flag is already set, takes the device country and language, falling back to FR and
 * en, and runs initAddressInfo on the main thread; later starts only reapply the saved app
 * language. loadLocalContainer reads and parses the raw resource once, caching the result under a
 * lock after a quick check without it. initAddressInfo then posts to the lazily created main
 * handler, which applies the matched values and sets the flag.
 */
package com.welteria.module.address.manager

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.text.TextUtils
import androidx.annotation.WorkerThread
import com.welteria.module.address.pojo.LocalAddressContainer
import app.currency.CurrencyManager
import app.prefs.PreferenceManager2
import app.region.CountryManager
import app.region.LanguageManager
import h.c.a.f.json.JsonUtil
import app.util.Logger
import app.feature.address.core.ResourceUtils
import app.address.res.ResIdsTertiary
import java.io.InputStream
import java.util.Locale

@SuppressLint("StaticFieldLeak")
object AddressManager {
    /**
     * Stays null until a parse succeeds, so a failed read or parse is attempted again on the next
     * call.
     */
    var cachedContainer: LocalAddressContainer? = null

    private var appContext: Context? = null
    /**
     * Built on the first post and needs init to have stored a non-null context, or the !! throws.
     */
    private val handler: Handler by lazy {
        val context = appContext
        ResourceUtils.setResourceContext(context)
        Handler(context!!.mainLooper)
    }

    @WorkerThread
    fun loadLocalContainer(context: Context): LocalAddressContainer? {
        // Checks without the lock first; the second check inside synchronized stops two threads
        // from both parsing.
        cachedContainer?.let { return it }

        return synchronized(this) {
            cachedContainer ?: run {
                // A missing resource returns null from the whole function without caching
                // anything.
                val inputStream = openAddressStream(context) ?: return null

                var result: LocalAddressContainer? = null

                try {
                    val available = inputStream.available()
                    val jsonStringBytes = ByteArray(available)
                    inputStream.read(jsonStringBytes)
                    val jsonString = String(jsonStringBytes, Charsets.UTF_8)
                    // A parse error goes to the catch, which leaves both cachedContainer and
                    // result null.
                    val parsed = JsonUtil.parseObject(jsonString, LocalAddressContainer::class.java)
                    inputStream.close()
                    cachedContainer = parsed
                    result = parsed
                } catch (e: Exception) {
                    try {
                        inputStream.close()
                    } catch (closeError: Exception) {
                        Logger.i("AddressManager", "initAddressManager: close inputStream Exception" + closeError.message)
                    }
                    Logger.i("AddressManager", "initAddressManager: parseJson Exception" + e.message)
                }

                result
            }
        }
    }

    fun init(context: Context?) {
        appContext = context
        ResourceUtils.setResourceContext(context)
        // Requires a non-null context; the !! throws otherwise, after appContext has already been
        // assigned.
        getAddressInfoFromSpOrLocal(context!!)
    }

    private fun getAddressInfoFromSpOrLocal(context: Context) {
        val isInitAddress = PreferenceManager2.getInstance(context)
            .getBoolean("_sp_init_address", false)

        Logger.i("AddressManager", "initAddressManager: isInt flag is $isInitAddress")

        // After the first setup has finished, the saved app language is reapplied to the resources
        // instead of matching the locale again.
        if (isInitAddress) {
            val languageManager = LanguageManager.getInstance()
            ResourceUtils.setResourceContext(context)
            languageManager.applyLocale(
                context.resources,
                LanguageManager.getInstance().appLanguage
            )
            return
        }

        // An empty country or language from the default locale falls back to FR or en before
        // initAddressInfo tries to match it.
        var localCountryCode = Locale.getDefault().country
        if (TextUtils.isEmpty(localCountryCode)) localCountryCode = "FR"
        var localLanguageCode = Locale.getDefault().language
        if (TextUtils.isEmpty(localLanguageCode)) localLanguageCode = "en"

        val finalCountryCode = localCountryCode
        val finalLanguage = localLanguageCode

        // Both branches run initAddressInfo on the main thread; the final copies give the posted
        // lambda fixed values.
        if (Thread.currentThread() != context.mainLooper.thread) {
            ResourceUtils.runOnMainThread {
                initAddressInfo(context, finalCountryCode, finalLanguage)
            }
        } else {
            initAddressInfo(context, localCountryCode, localLanguageCode)
        }
    }

    private fun initAddressInfo(context: Context, countryCode: String, localLanguageCode: String) {
        val tempContainer = loadLocalContainer(context)

        postToMain {
            // These defaults stand when the country code is not in the container; an entry with a
            // currency but no name still sets the currency while the country stays France and FR.
            var currency = "EUR"
            var countryName = "France"
            var resolvedCountryCode = "FR"

            tempContainer?.countries?.takeIf { it.containsKey(countryCode) }?.let { cInfo ->
                currency = cInfo[countryCode]?.currency ?: "EUR"
                cInfo[countryCode]?.countryName?.let { name ->
                    countryName = name
                    resolvedCountryCode = countryCode
                }
            }

            var resolvedLocale = "en_US"

            tempContainer?.supportLocale?.let { locales ->
                for (ml in locales) {
                    val code = ml.code ?: continue
                    // A code is chosen only when it has exactly two underscore parts and the first
                    // equals the device language; for language de, de_DE matches but de alone does
                    // not, and the first match in list order wins.
                    val parts = code.split("_")
                    if (parts.size == 2 && parts[0] == localLanguageCode) {
                        resolvedLocale = code
                        break
                    }
                }
            }

            CountryManager.getInstance().setCountry(resolvedCountryCode, countryName)
            CurrencyManager.getInstance().setCurrencyCode(currency)
            LanguageManager.getInstance().changeLanguage(resolvedLocale, context.resources)
            // Written last inside the posted block, so the flag is stored only after country,
            // currency and language have been applied.
            PreferenceManager2.getInstance().putBoolean("_sp_init_address", true)
        }
    }

    private fun openAddressStream(context: Context): InputStream? {
        return try {
            // A failure to open the resource is logged and becomes null, which loadLocalContainer
            // returns without caching.
            context.resources.openRawResource(ResIdsTertiary.localAddressJson)
        } catch (e: Exception) {
            Logger.i("AddressManager", "initAddressManager: openResource Failed" + e.message)
            e.printStackTrace()
            null
        }
    }

    private inline fun postToMain(crossinline block: () -> Unit) {
        handler.post { block() }
    }
}
