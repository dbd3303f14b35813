/*
 * Writes common request parameters into a caller's map in place. For location requests these are
 * locale, region, language and currency, and for app requests currency, ship-to values, client
 * type, language, device id and version. Existing entries under the same keys are replaced.
 */
package app.search.params

import android.text.TextUtils
import app.device.DeviceIdProvider
import app.base.AppGlobals
import app.env.LocaleProvider
import app.env.ProviderRegistry
import app.info.AppVersion
import app.server.util.CurrencyRegistry
import app.server.util.LocaleRegistry
import com.bralelix.framework.pojo.Env

class SearchRequestParams{

    companion object ParamsHelper {


        fun addLocationParams(mParams: MutableMap<String, in String>) {
            val env = ProviderRegistry.getProvider(LocaleProvider::class.java)
            mParams["locale"] = Env.findLocale()
            mParams["_city"] = env.getAppRegion()
            mParams["_lang"] = LocaleRegistry.getLanguage()
            mParams["_currency"] = CurrencyRegistry.getCurrencyCode()
            //zipcode参数
            val zipCode = env.getTimezone()
            // The getTimezone value goes under "_zipCode" only when it is non-empty; otherwise
            // that key is left untouched.
            if (!TextUtils.isEmpty(zipCode)) {
                mParams["_zipCode"] = zipCode
            }
        }

        fun addAppParams(map: MutableMap<String, in String>, appId: String) {
            val env = ProviderRegistry.getProvider(LocaleProvider::class.java)
            map["currency"] = env.getAppCurrencyCode()
            map["sversion"] = "0.0.3"
            map["appVersion"] = "1.0"
            map["appId"] = appId
            map["shipToCountry"] = env.getAppName()
            map["shpt_co"] = env.getAppName()
            map["clientType"] = "android"
            map["language"] = env.getAppLanguage()
            map["lang"] = parseLanguage(env.getAppLanguage())
            map["deviceId"] = DeviceIdProvider.getDeviceId(AppGlobals.getAppContext())
            // Replaces the "1.0" written above, so appVersion ends up as the numeric version code
            // in string form.
            map["appVersion"] = AppVersion.getVersionCode().toString()
            map["sversion"] = "0.0.3"
        }

        /**
         * Only a two-part tag yields a result: "en_US" gives "en", while "en", "a_b_c" and null
         * give an empty string.
         */
        fun parseLanguage(language: String?): String {
            if (language != null) {
                val strs = language.split("_")
                if (strs.size == 2) {
                    return strs[0]
                }
            }
            return ""
        }


    }

}
