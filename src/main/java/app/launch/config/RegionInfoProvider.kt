/*
 * Answers locale queries from the region and currency holders. Each of the six string getters
 * reads one value from a holder's getInstance() and turns null into an empty string, so callers
 * never receive null. Debug state and context come from ProviderDefaults.
 */
package app.launch.config

import android.content.Context
import app.currency.CurrencyManager
import app.env.ProviderDefaults
import app.env.LocaleProvider
import app.region.CountryManager
import app.region.GlobalCityHolder
import app.region.GlobalProvinceHolder
import app.region.LanguageManager
import app.region.SelectedZipCodeHolder

/**
 * 实现区域信息提供者，从 region/CountryManager 和 Globalxxx 等中获取配置信息。
 */
class RegionInfoProvider : LocaleProvider {

    override fun getAppCurrencyCode(): String {
        return CurrencyManager.getInstance().appCurrencyCode ?: ""
    }

    override fun getAppLanguage(): String {
        return LanguageManager.getInstance().appLanguage ?: ""
    }

    /**
     * Only the selected city's code is used; having no city and having a null code both give an
     * empty string.
     */
    override fun getAppRegion(): String {
        val city = GlobalCityHolder.getInstance().city

        return city?.code ?: ""
    }

    override fun getAppName(): String {
        return CountryManager.getInstance().countryCode ?: ""
    }

    override fun getAppVersion(): String {
        return GlobalProvinceHolder.getInstance().province?.code ?: ""
    }

    override fun getTimezone(): String {
        return SelectedZipCodeHolder.getInstance().zipCode ?: ""
    }

    override fun isDebugMode(): Boolean = ProviderDefaults.isDebugFlag(this)

    override fun getContext(): Context = ProviderDefaults.getAppContext(this)
}
