/*
 * Shows the user's current country and language, lets them pick new ones, and applies the result.
 * onCreate inflates the binding, wires clicks, subscribes to the AddressViewModel LiveData and
 * then requests the location info, which the observers store in locationInfo and render. Tapping
 * the country or language row shows a loading dialog and asks the view model for a list; the
 * matching observer dismisses the dialog and opens a picker whose callback reports the choice.
 * Each change reruns checkUpdateState, which enables the update button only when the chosen values
 * differ from CountryManager or LanguageManager. The update button hands locationInfo to the view
 * model, tracks the click, navigates away and finishes.
 */
package com.welteria.module.address.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer
import com.bralelix.framework.AlgBaseActivity
import com.bralelix.service.nav.Nav
import com.welteria.module.address.model.AddressViewModel
import com.welteria.module.address.pojo.AddressInfo
import com.welteria.module.address.pojo.CountryEntityContainer
import com.welteria.module.address.pojo.Entity
import com.welteria.module.address.pojo.LocaleContainer
import com.welteria.module.address.pojo.LocationInfo
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import app.track.util.TrackUtil
import app.util.Logger
import com.common.ui.widget.dialog.LoadingDialog
import app.region.CountryManager
import app.region.LanguageManager
import app.feature.address.core.ResourceUtils
import app.address.res.ResIdsPrimary
import app.address.res.ResIdsQuaternary
import app.address.res.ResIdsSecondary
import app.address.layout.CountrySelectBinding
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import java.util.Locale

class MyLocationActivity : AlgBaseActivity(), View.OnClickListener {

    private val mViewModel: AddressViewModel by lazy {
        ResourceUtils.getViewModel(this, AddressViewModel::class.java)
    }

    /**
     * Fragment manager tags for the two picker dialogs.
     */
    private val languageTag = "LanguageTag"
    private val countryTag = "CountryTag"

    /**
     * Latest info from the view model observer; stays null until the first emission, and the
     * language picker changes its locale in place.
     */
    private var locationInfo: LocationInfo? = null

    /**
     * Assigned in onCreate before listeners and observers are registered, so every later access
     * finds it set.
     */
    private lateinit var mViewBinding: CountrySelectBinding

    /**
     * Created on first show; every data observer dismisses it, and touching outside cancels it.
     */
    private val mLoadingDialog: LoadingDialog by lazy {
        LoadingDialog(
            this,
            resources.getString(ResIdsQuaternary.resId)
        ).apply {
            setCanceledOnTouchOutside(true)
        }
    }

    override fun getPage(): String = "Location"

    override fun getSPM_B(): String = "Location"

    fun getTrackIdC(): String = "c1625646315990"

    fun getTrackIdD(): String = "d1625646315990"

    override fun needTrack(): Boolean = true

    /**
     * Only the background color and clickability change; the button stays visible either way.
     */
    private fun setUpdateButtonState(isUpdate: Boolean) {
        if (isUpdate) {
            mViewBinding.updateButton.setBackgroundColor(
                ResourcesCompat.getColor(
                    resources,
                    ResIdsPrimary.firstResId,
                    null
                )
            )
            mViewBinding.updateButton.isClickable = true
        } else {
            mViewBinding.updateButton.setBackgroundColor(
                ResourcesCompat.getColor(
                    resources,
                    ResIdsPrimary.secondResId,
                    null
                )
            )
            mViewBinding.updateButton.isClickable = false
        }
    }

    /**
     * Country is checked first: a non-null code that differs from CountryManager's enables the
     * button at once. Otherwise the locale code must split on "_" into exactly two parts whose
     * first part differs from LanguageManager's language; "fr_FR" against "en" enables, while "fr"
     * alone never counts. Any other outcome disables the button.
     */
    private fun checkUpdateState() {
        val info = locationInfo ?: return
        // Judge country change
        val countryCode = info.countryCode
        if (countryCode != null) {
            val countryManager = CountryManager.getInstance()
            if (countryCode != countryManager.getCountryCode()) {
                setUpdateButtonState(true)
                return
            }
        }

        // Judge locale change
        val locale = locationInfo?.locale?.code
        if (locale != null) {
            val languageManager = LanguageManager.getInstance()
            val languageLanguage = languageManager.getLocale().language
            if (languageLanguage != null) {
                val codeSplit = locale.split("_")
                if (codeSplit.size == 2 && codeSplit[0] != languageLanguage) {
                    setUpdateButtonState(true)
                    return
                }
            }
        }
        setUpdateButtonState(false)
    }

    /**
     * Pairs the picked country's name with the current country name; missing values become empty
     * strings.
     */
    private fun buildCountryTrackParams(country: Map.Entry<String, AddressInfo>): Map<String, String> {
        return mutableMapOf<String, String>().apply {
            put("countryIn", country.value.meta?.name ?: "")
            put("countryOut", locationInfo?.countryName ?: "")
        }
    }

    /**
     * langOut is read from locationInfo at the moment of the call.
     */
    private fun buildLanguageTrackParams(locale: Entity): Map<String, String> {
        return mutableMapOf<String, String>().apply {
            put("langIn", locale.code ?: "")
            put("langOut", locationInfo?.locale?.code ?: "")
        }
    }

    /**
     * Null locale or country code is sent as an empty string.
     */
    private fun buildUpdateTrackParams(info: LocationInfo): Map<String, String> {
        return mutableMapOf<String, String>().apply {
            put("biz_type", "Update_Location")
            put("lang", info.locale?.code ?: "")
            put("location", info.countryCode ?: "")
        }
    }

    private fun bindClickListeners() {
        mViewBinding.currentCountryLayout.setOnClickListener(this)
        mViewBinding.currentLanguageLayout.setOnClickListener(this)
        mViewBinding.updateButton.setOnClickListener(this)
    }

    /**
     * Each list observer dismisses the loading dialog before checking the data, so an empty or
     * missing list closes the loader without opening a picker.
     */
    private fun observeData() {
        mViewModel.countriesEntity.observe(this, Observer {
            // hide loading
            mLoadingDialog.dismiss()
            if (it.countries.isNullOrEmpty()) return@Observer

            showCountriesDialog(it)
        })
        mViewModel.localeContainer.observe(this, Observer {
            // hide loading
            mLoadingDialog.dismiss()
            if (it.availableLocale.isNullOrEmpty()) return@Observer

            showLanguageDialog(it)
        })
        // Emitted when a request yields nothing; only the loader is closed.
        mViewModel.emptyData.observe(this, Observer {
            // hide loading
            mLoadingDialog.dismiss()
        })
        mViewModel.locationInfo.observe(this, Observer { info ->
            info?.let {
                // Stored before checkUpdateState, which reads this field.
                locationInfo = it

                // set update state
                checkUpdateState()

                // set country
                if (it.countryName != null && it.currency != null) {
                    // Written only when both name and currency exist; otherwise the earlier text
                    // stays.
                    mViewBinding.currentCountryText.text = "${it.countryName}  (${it.currency})"
                }
                // set language
                mViewBinding.currentLanguageText.text = it.locale?.label
                // set flag
                val countryCode = it.countryCode
                if (!TextUtils.isEmpty(countryCode)) {
                    // Flag drawables are looked up by name, e.g. "DE" becomes "national_de";
                    // Locale.ROOT keeps the lowercasing independent of the device language.
                    val flagId = "national_${countryCode?.lowercase(Locale.ROOT)}"
                    val drawableId = ResourceUtils.getDrawableByName(this, flagId)
                    if (drawableId != null) {
                        Glide.with(this)
                            .load(drawableId)
                            .apply(
                                RequestOptions.bitmapTransform(
                                    CircleCrop()
                                )
                            )
                            .into(mViewBinding.countryIcon)
                    } else {
                        // No drawable by that name, so the default image is shown, circle-cropped
                        // like the flag.
                        Glide.with(this)
                            .load(ResourcesCompat.getDrawable(resources, ResIdsSecondary.resId, null))
                            .apply(
                                RequestOptions.bitmapTransform(
                                    CircleCrop()
                                )
                            )
                            .into(mViewBinding.countryIcon)
                    }
                }
            }
        })
    }

    private fun showCountriesDialog(countriesEntity: CountryEntityContainer) {
        // The callback gets the chosen map entry; the view model applies it, and its name is
        // tracked against the current country.
        val countryDialogFragment = CountryDialogFragment(countriesEntity) {
            mViewModel.changeAddressInfo(it)
            // track country
            TrackUtil.trackClickWithParams(page, "Address_SwitchCountry", buildCountryTrackParams(it))
        }
        countryDialogFragment.show(supportFragmentManager, countryTag)
    }

    private fun showLanguageDialog(localeContainer: LocaleContainer) {
        // The chosen locale is kept only in locationInfo and the label; nothing reaches the view
        // model until the update button is pressed.
        val languageDialogFragment = LanguageDialogFragment(localeContainer) {
            // show language name
            mViewBinding.currentLanguageText.text = it.label
            // update locale for locationInfo
            locationInfo?.locale = it
            // track language
            TrackUtil.trackClickWithParams(page, "Address_SwitchLanguage", buildLanguageTrackParams(it))
            // set update state
            checkUpdateState()
        }
        languageDialogFragment.show(supportFragmentManager, languageTag)
    }

    /**
     * Views are matched by identity against the bound layout views.
     */
    override fun onClick(view: View) {
        when (view) {
            mViewBinding.currentCountryLayout -> {
                // load countries info
                mLoadingDialog.show()
                locationInfo?.countryCode?.let {
                    mViewModel.getCountries(it)
                }
            }
            mViewBinding.currentLanguageLayout -> {
                // A language list is requested only when both a country code and a current locale
                // exist, since both go to getSupportLocale.
                val country = locationInfo
                val locland = locationInfo?.locale
                country?.countryCode?.let { countryCode ->
                    locland?.let {
                        // load language info
                        mLoadingDialog.show()
                        mViewModel.getSupportLocale(it, countryCode)
                    }
                }
            }
            mViewBinding.updateButton -> {
                locationInfo?.let {
                    // Saves first, then tracks, opens the home URI and closes this screen.
                    mViewModel.updateLocationInfo(this, it)
                    // track update location
                    TrackUtil.trackClickOnContext(this, "Update_Location", getTrackIdC(), getTrackIdD(), false, buildUpdateTrackParams(it))
                    Logger.i("MyLocationActivity", "MyLocationActivity: track update location")
                    Nav.from(this).toUri("https://www.shop.example/home.htm")
                    finish()
                }
            }
        }
    }

    /**
     * Order matters: the binding must exist before listeners and observers touch it, and
     * getLocationInfo runs last so its result reaches an observer that is already registered.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding = CountrySelectBinding.inflate(layoutInflater)
        setContentView(mViewBinding.root)
        // init title bar
        mViewBinding.titleBar.addDefaultBackButton()
        // bind click listener
        bindClickListeners()
        // observe data
        observeData()
        // loading location info
        mViewModel.getLocationInfo()
    }
}
