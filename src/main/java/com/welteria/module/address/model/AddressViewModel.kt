/*
 * Loads the stored address container and the server's per-country address list through the
 * repository. It turns them into country, locale and location choices and publishes them as
 * LiveData for a screen to observe. Each repository callback hands its work to the main looper
 * through runUIThread before any LiveData value is set. Failed loads in getCountries,
 * getSupportLocale and changeAddressInfo, and a locale filter that leaves nothing, set emptyData
 * to true. updateLocationInfo is the write side: it pushes a chosen LocationInfo into the
 * currency, country and language managers.
 */
package com.welteria.module.address.model

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.welteria.module.address.pojo.AddressInfo
import com.welteria.module.address.pojo.CountryEntityContainer
import com.welteria.module.address.pojo.Entity
import com.welteria.module.address.pojo.LocalAddressContainer
import com.welteria.module.address.pojo.LocaleContainer
import com.welteria.module.address.pojo.LocationInfo
import com.welteria.module.address.pojo.Meta
import com.welteria.module.address.pojo.SimpleCountryInfo
import address.remote.AddressRepository
import address.remote.ResultCallback
import app.base.AppGlobals
import app.currency.CurrencyManager
import app.region.CountryManager
import app.region.LanguageManager
import app.util.Logger
import java.util.Locale

/**
 * Holds the one AddressRepository given by ViewModelFactory; each public load method reports back
 * through a ResultCallback.
 */
class AddressViewModel(private val addressRepository: AddressRepository) : ViewModel() {

  /**
   * Emitted by getCountries, with the selected country split out from the rest of the list.
   */
  private val _countriesEntity = MutableLiveData<CountryEntityContainer>()
  val countriesEntity: LiveData<CountryEntityContainer> = _countriesEntity

  /**
   * Emitted only by filterServerSupportLocale, and only when at least one alternative locale
   * remains.
   */
  private val _localeContainer = MutableLiveData<LocaleContainer>()
  val localeContainer: LiveData<LocaleContainer> = _localeContainer

  /**
   * Only ever set to true in this class, never reset to false.
   */
  private val _emptyData = MutableLiveData<Boolean>()
  val emptyData: LiveData<Boolean> = _emptyData

  /**
   * Emitted by getLocationInfo with the current settings and by changeAddressInfo with proposed
   * settings for a chosen country.
   */
  private val _locationInfo = MutableLiveData<LocationInfo>()
  val locationInfo: LiveData<LocationInfo> = _locationInfo

  /**
   * Bound to the main looper so that runUIThread can move callback work onto the UI thread, where
   * MutableLiveData.value may be assigned.
   */
  private val handler: Handler = Handler(Looper.getMainLooper())

  /**
   * publish the current currency, country and locale, based on the local address container
   */
  fun getLocationInfo() {
    this.addressRepository.loadLocalContainer(object : ResultCallback<LocalAddressContainer> {
      override fun success(response: LocalAddressContainer) {
        runUIThread {
          val info: LocationInfo = LocationInfo()
          //set currency and country
          val countries: Map<String, SimpleCountryInfo>? = response.countries
          // Currency is filled only when the container has a countries map; country code and name
          // are filled only when CountryManager's current code is a key in that map.
          countries?.apply {
            info.currency = CurrencyManager.getInstance().appCurrencyCode
            //current local countryCode
            val countryCode: String? = CountryManager.getInstance().countryCode
            if (this.containsKey(countryCode)) {
              val countryInfo: SimpleCountryInfo? = this[countryCode]
              info.countryCode = countryCode
              info.countryName = countryInfo?.countryName
            }
          }

          //set locale
          response.supportLocale?.apply {
            //current local locale
            val locale: Locale = LanguageManager.getInstance().getLocale()
            // A supported locale matches when its code has exactly two underscore-separated parts
            // and the first part equals the app language, e.g. language "de" takes the first entry
            // coded "de_AT"; a bare "de" code is skipped.
            val language: String? = locale.language
            if (null != language) {
              for (item in this) {
                val code: String? = item.code
                if (null != code) {
                  val names: List<String> = code.split("_")
                  if (names.size == 2 && names[0]  ==  language) {
                    info.locale = item
                   break
                  }
                }
              }
            }
          }
          // Published even when no field was filled, so observers get an empty LocationInfo rather
          // than no update.
          _locationInfo.value = info
        }
      }

      override fun failed() {
      }
    })
  }

  /**
   * Applies each part of info on its own: a null currency, a missing country name or code, or a
   * missing locale code skips just that part. Country and language change only when they differ
   * from the current values, so applying the same info again only sets the currency again.
   */
  fun updateLocationInfo(context: Context, info: LocationInfo) {

    //currency
    val currency: String? = info.currency
    if (null != currency) {
      val currencyManager: CurrencyManager = CurrencyManager.getInstance()
      currencyManager.setCurrencyCode(currency)
    }

    //country
    val countryName: String? = info.countryName
    val newCode: String? = info.countryCode

    if (null != countryName && null != newCode) {
      val countryManager: CountryManager = CountryManager.getInstance()
      val currentCode = countryManager.countryCode
      if (newCode !=  currentCode) {
        Logger.i(LOG_TAG, "AddressViewModel: updateCountryCode countryCode is ：$newCode")
        CountryManager.getInstance().setCountry(newCode, countryName)
      }
    }


    //locale
    val locale: Entity? = info.locale
    if (null != locale) {
      val code: String? = locale.code
      if (null != code) {
        val languageManager: LanguageManager = LanguageManager.getInstance()
        val currentLocale: Locale = languageManager.getLocale()
        val currentLanguage: String? = currentLocale.language
        if (null != currentLanguage) {
          val languages: List<String> = code.split("_")
          //update new language
          if (languages.size == 2 && languages[0] !=  currentLanguage) {
            Logger.i(LOG_TAG, "AddressViewModel: updateAppLanguage locale is ：$code")
            // Pairs the chosen language with the country code CountryManager holds now, which was
            // already updated above if info carried a new country, e.g. "fr" with country "BE"
            // gives "fr_BE".
            val newCode = languages[0] + "_" + CountryManager.getInstance().countryCode
            val appContext: Context? = AppGlobals.getAppContext()
            // Without an application context the language change is skipped with no other effect.
            appContext?.let {
              LanguageManager.getInstance()
                  .changeLanguage(newCode, it.getResources())
            }
          }
        }
      }
    }
  }

  /**
   * get all support country and current selected country from server
   */
  fun getCountries(countryCode: String) {
    // The entry whose key equals countryCode becomes currentAddressInfo and is left out of
    // countries; if no key matches, currentAddressInfo stays unset and every entry stays in
    // countries.
    addressRepository.loadAddressList(object : ResultCallback<List<Map.Entry<String, AddressInfo>>> {
      override fun success(response: List<Map.Entry<String, AddressInfo>>) {
        runUIThread {
          val container = CountryEntityContainer()
          val countries: MutableList<Map.Entry<String, AddressInfo>> = mutableListOf()
          for (item in response) {
            val key: String = item.key
            if (key != countryCode) {
              countries.add(item)
            } else {
              container.currentAddressInfo = item
            }
          }
          container.countries = countries
          _countriesEntity.value = container
        }
      }

      override fun failed() {
        clearLoadingDialog()
      }
    })
  }

  /**
   * get locale supported by server below countryCode
   */
  fun getSupportLocale(locale: Entity, countryCode: String) {

    // The server list is loaded first and the local container only inside its success callback, so
    // both are at hand when filtering; a failure at either step sets emptyData.
    addressRepository.loadAddressList(object : ResultCallback<List<Map.Entry<String, AddressInfo>>> {
      override fun success(serverResponse: List<Map.Entry<String, AddressInfo>>) {
        addressRepository.loadLocalContainer(object : ResultCallback<LocalAddressContainer> {
          override fun success(response: LocalAddressContainer) {
            runUIThread {
              var serverSupportLocaleList: List<Entity>? = null
              // Takes the supportLocale of the first entry keyed by countryCode; it stays null
              // when the country is absent, which filterServerSupportLocale treats as no server
              // restriction.
              for (item in serverResponse) {
                val key = item.key
                if (key == countryCode) {
                  val addressInfo: AddressInfo = item.value
                  serverSupportLocaleList = addressInfo.supportLocale
                  break
                }
              }
              val supportLocaleList: List<Entity> = response.supportLocale!!
              filterServerSupportLocale(
                  locale, supportLocaleList, serverSupportLocaleList
              )
            }
          }

          override fun failed() {
            clearLoadingDialog()
          }
        })
      }

      override fun failed() {
        clearLoadingDialog()
      }
    })
  }

  /**
   * keep the local locales that the server also supports
   */
  private fun filterServerSupportLocale(
    currentLocale: Entity, localSupportLocale: List<Entity>, serverSupportLocale: List<Entity>?
  ) {
    val localeContainer = LocaleContainer()
    val code = currentLocale.code
    // When the current locale has no code, nothing is published and emptyData is not set either.
    if (code != null) {
      val availableLocale: MutableList<Entity> = mutableListOf()
      for (locale in localSupportLocale) {
        val localeCode: String? = locale.code
        // The local entry with the current locale's code goes to currentLocale and is kept out of
        // the list, so availableLocale holds only alternatives.
        if (code == localeCode) {
          localeContainer.currentLocale = locale
          continue
        }
        //without a server list every local locale is available, otherwise only those the server lists
        if (null == serverSupportLocale) {
          availableLocale.add(locale)
        } else {
          for (serverLocale in serverSupportLocale) {
            val serverCode: String? = serverLocale.code
            if (null != serverCode && null != localeCode && serverCode == localeCode) {
              availableLocale.add(locale)
              break
            }
          }
        }
      }
      // E.g. local [en_US, de_DE, fr_FR], current en_US and server [de_DE] give available [de_DE];
      // with server [en_US] nothing remains and emptyData is set instead.
      if (availableLocale.isNotEmpty()) {
        localeContainer.availableLocale = availableLocale
        _localeContainer.value = localeContainer
      } else {
        clearLoadingDialog()
        Logger.i(LOG_TAG, "AddressViewModel: serverSupportLocale not including local supportLocale")
      }
    }
  }

  /**
   * Builds a proposed LocationInfo for entity's country and only publishes it; applying it to the
   * managers is left to updateLocationInfo.
   */
  fun changeAddressInfo(entity: Map.Entry<String, AddressInfo>) {
    this.addressRepository.loadLocalContainer(object : ResultCallback<LocalAddressContainer> {
      override fun success(response: LocalAddressContainer) {
        runUIThread {
          val info = LocationInfo()
          info.countryCode = entity.key
          val addressInfo: AddressInfo = entity.value
          val meta: Meta? = addressInfo.meta
          info.countryName = meta?.name

          // The first listed currency is used; a null or empty list falls back to "EUR".
          val currency = addressInfo.supportCurrency
          if (null != currency) {
            if (currency.isNotEmpty()) {
              val currencyEntity: Entity = currency[0]
              info.currency = currencyEntity.code
            } else {
              info.currency = "EUR"
            }
          } else {
            info.currency = "EUR"
          }

          //match locale
          var defaultLocaleSet = false
          val localSupportLocale: List<Entity>? = response.supportLocale
          val serverSupportLocale: List<Entity>? = entity.value.supportLocale
          if (null != serverSupportLocale && null != localSupportLocale) {
            // Walks server locales in order and stops after the first one that matches any local
            // code; the inner loop keeps going, so with duplicate local codes the last match is
            // the one used.
            for (serverLocale in serverSupportLocale) {
              if (defaultLocaleSet) {
                break
              }
              for (localLocale in localSupportLocale) {
                val serverCode: String? = serverLocale.code
                val localCode: String? = localLocale.code
                if (null != serverCode && null != localCode) {
                  if (serverCode == localCode) {
                    defaultLocaleSet = true
                    info.locale = localLocale
                  }
                }
              }
            }
          }

          //server response not support locale info, should set locale info to english
          if (!defaultLocaleSet) {
            Logger.i(LOG_TAG, "AddressViewModel: server addressInfo response not found country locale,country is: " + entity.key)
            val localeEntity = Entity()
            localeEntity.label = "EengLish"
            localeEntity.code = "en_US"
            info.locale = localeEntity
          }
          _locationInfo.value = info
        }
      }

      override fun failed() {
        clearLoadingDialog()
      }
    })
  }

  /**
   * Sets emptyData by way of the main thread; called from failure callbacks and when filtering
   * leaves no locale.
   */
  private fun clearLoadingDialog() {
    runUIThread {
      _emptyData.value = true
    }
  }

  /**
   * Posts rather than running inline, so the block runs later even when called on the main thread.
   */
  private fun runUIThread(block: () -> Unit) {
    handler.post {
      block.invoke()
    }
  }

  companion object{
    private const val LOG_TAG = "AddressViewModel"
  }
}
