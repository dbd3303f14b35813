/*
 * Holds process-wide routing state: it maps the user's country to a region code and maps region,
 * API and version keys to replacement API targets. initialize must run before any lookup. It
 * resolves and caches the country, restores the same-routing flag, lays saved preferences over
 * built-in defaults, publishes the region code, registers remote-config listeners and installs
 * RoutingSceneInterceptor. The listeners only write updated configs to SharedPreferences; the
 * in-memory maps read them on the next initialize. The interceptor then calls findRouteTarget for
 * each request.
 */
package app.region.routing

import android.content.Context
import android.text.TextUtils
import app.base.AppGlobals
import app.network.request.InterceptorChain
import app.prefs.SharedPreferenceStore
import app.region.CountryManager
import app.service.saas.region.RegionConfig
import com.taobao.orange.OConfigListener
import com.taobao.orange.OrangeConfig
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

object AppBootstrap {
    /**
     * Lowercased country code; it is null when neither the argument nor CountryManager supplies
     * one.
     */
    private var region: String? = null

    private var resolvedRegion: String? = null

    /**
     * When false, route entries flagged "1" in their fourth field are ignored.
     */
    private var sameRouting = false

    /**
     * Country code to region code, for example "kz" to "aer".
     */
    private val regionRoutes = ConcurrentHashMap<String, String>()

    /**
     * Route key to a "$"-separated target of API, version, host and optional flag.
     */
    private val domainRoutes = ConcurrentHashMap<String, String>()

    fun init() {
        initialize(loadUserCountry())
    }

    /**
     * Defaults must load before saved configs so that saved entries overwrite defaults with the
     * same key.
     */
    fun initialize(country: String?) {
        resolveCountry(country)
        setSameRouting(
            SharedPreferenceStore().getBoolean("cache_same_routing", false), false
        )
        loadDefaultConfigs()
        loadSavedConfigs()
        RegionConfig.RegionProvider.setRegion(getRegionCode())
        OrangeConfig.getInstance().registerListener(arrayOf("saas_service_account_region"), RegionConfigListener, true)
        OrangeConfig.getInstance().registerListener(arrayOf("saas_service_account_domain"), DomainConfigListener, true)
        InterceptorChain.getInstance().addInterceptor(RoutingSceneInterceptor())
    }

    private fun resolveCountry(country2: String?) {
        // An empty or null argument falls back to CountryManager. The lowercased result is cached
        // as cache_user_country, which init() reads on the next start.
        val countryToUse = if (TextUtils.isEmpty(country2)) {
            CountryManager.getInstance().getCountryCode()
        } else {
            country2
        }
        region = countryToUse?.lowercase(Locale.getDefault())
        SharedPreferenceStore().putString("cache_user_country", region)
    }

    /**
     * runBlock decides whether the flag is persisted. initialize passes false because the value
     * was just read from preferences.
     */
    private fun setSameRouting(enabled: Boolean, runBlock: Boolean) {
        sameRouting = enabled
        if (runBlock) SharedPreferenceStore().putBoolean("cache_same_routing", sameRouting)
    }

    private fun loadDefaultConfigs() {
        regionRoutes.putAll(defaultRegionMap)
        domainRoutes.putAll(defaultRouteMap)
    }

    private fun loadSavedConfigs() {
        val appContext = AppGlobals.appContext
        val prefsRegion = appContext.getSharedPreferences("saas_service_account_region", Context.MODE_PRIVATE)
        // SharedPreferences.getAll returns values of any type, so they are converted to strings
        // before merging.
        val regionMap = prefsRegion.all.mapValues { it.value.toString() }
        regionRoutes.putAll(regionMap)
        val prefsDomain = appContext.getSharedPreferences("saas_service_account_domain", Context.MODE_PRIVATE)
        val domainMap = prefsDomain.all.mapValues { it.value.toString() }
        domainRoutes.putAll(domainMap)
    }

    /**
     * Copies the current remote config for the namespace into a preferences file of the same name,
     * lowercasing keys and values. Stored keys that are missing from the new config are kept, and
     * a null config changes nothing.
     */
    private fun persistConfig(namespace: String?) {
        val config = OrangeConfig.getInstance().getConfigs(namespace)
        if (config != null) {
            val edit = AppGlobals.appContext.getSharedPreferences(namespace, Context.MODE_PRIVATE).edit()
            for ((key, value) in config.entries) {
                edit.putString(key.lowercase(Locale.getDefault()), value.lowercase(Locale.getDefault()))
            }
            edit.apply()
        }
    }

    /**
     * A country of "kz" gives "aer" from the defaults; a country with no entry, or no country at
     * all, gives "aeg".
     */
    private fun getRegionCode(): String {
        if (TextUtils.isEmpty(region)) {
            return "aeg"
        }
        resolvedRegion = regionRoutes[region!!]
        return if (TextUtils.isEmpty(resolvedRegion)) "aeg" else resolvedRegion!!
    }


    private fun buildRouteKey(
        api: String,
        version: String?
    ): String {
        // For region "aer", API "Foo.Bar" and version "1.0", the key is "aer$foo.bar$1.0". Only
        // the API is lowercased here, and an empty version leaves a trailing "$".
        return "" + getRegionCode() + '$' + api.lowercase(Locale.getDefault()) + '$' + (if (TextUtils.isEmpty(version)) "" else version)
    }

    val currentRegionCode: String?
        get() = regionInfo.regionCode

    val regionInfo: RegionInfo
        get() = RegionInfo(getRegionCode(), region, sameRouting)

    fun findRouteTarget(
        api: String?,
        version: String?
    ): RouteTarget? {
        if (!TextUtils.isEmpty(api)) {
            val entry: String? = domainRoutes[buildRouteKey(api!!, version)]
            // The regex splits on a literal "$", so "a$2.0$host" gives API "a", version "2.0" and
            // host "host". A key with no entry, or any other split failure, ends as null and no
            // route is returned.
            val entry1: Array<String>? = try { TextUtils.split(entry, "\\$") } catch (e: java.lang.Exception) { null }
            if (!entry1.isNullOrEmpty()) {
                // A fourth field of "1" makes the route apply only while same-routing is enabled.
                if ("1" == entry1.getOrNull(3)) {
                    if (!sameRouting) return null
                }
                return RouteTarget(entry1[0], entry1.getOrNull( 1), entry1.getOrNull(2))
            }
        }
        return null
    }

    private val defaultRegionMap: Map<String, String> = mapOf(
        "az" to "aer", "am" to "aer", "by" to "aer", "ge" to "aer", "kz" to "aer", "kg" to "aer", "md" to "aer", "ru" to "aer", "tj" to "aer", "tm" to "aer", "uz" to "aer"
    )
    private val defaultRouteMap: Map<String, String> = mapOf(
        "aer\$mtop.aliexpress.trade.cart.render\$1.0" to "mtop.aliexpress.trade.cart.render\$2.0\$gateway.region.example",
        "aer\$mtop.aliexpress.trade.cart.async\$1.0" to "mtop.aliexpress.trade.cart.async\$2.0\$gateway.region.example"
    )

    fun loadUserCountry(): String? {
        return SharedPreferenceStore().getString("cache_user_country", "")
    }


    class RegionInfo(val regionCode: String, region: String?, sameRouting: Boolean)

    class RouteTarget(var api: String?, var version: String?, var extraHost: String?)

    /**
     * The pushed configs are ignored; persistConfig re-reads the whole namespace from
     * OrangeConfig.
     */
    internal object RegionConfigListener : OConfigListener {
        override fun onConfigUpdate(namespace: String?, configs: MutableMap<String?, String?>?) {
            persistConfig("saas_service_account_region")
        }
    }

    internal object DomainConfigListener : OConfigListener {
        override fun onConfigUpdate(namespace: String?, configs: MutableMap<String?, String?>?) {
            persistConfig("saas_service_account_domain")
        }
    }
}
