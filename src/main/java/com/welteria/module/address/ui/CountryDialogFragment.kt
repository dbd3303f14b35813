/*
 * Bottom sheet that shows the current country's name and round flag above a list of the
 * container's entries. Picking an entry passes it to block and then dismisses the sheet. bindViews
 * sets binding and initViews reads it, so bindViews must run first.
 */
package com.welteria.module.address.ui

import android.text.TextUtils
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.feature.address.core.ResourceUtils
import app.address.res.LayoutIds
import app.address.res.ResIdsSecondary
import app.address.layout.CountryListBinding
import address.ui.BaseBottomSheetDialogFragment
import address.ui.CountryAdapter
import com.welteria.module.address.pojo.AddressInfo
import com.welteria.module.address.pojo.CountryEntityContainer
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import java.util.Locale

// The defaults give the no-argument constructor that the framework recreates a shown dialog with;
// such a dialog has neither data nor callback and closes at once (BaseBottomSheetDialogFragment).
class CountryDialogFragment(private val countryContainer: CountryEntityContainer = CountryEntityContainer(),
                            private val block: (Map.Entry<String, AddressInfo>) -> Unit = {})
    : BaseBottomSheetDialogFragment() {

    // Set in bindViews; reading it before then throws UninitializedPropertyAccessException.
    private lateinit var binding: CountryListBinding

    override fun getLayoutId(): Int = LayoutIds.countryDialog

    override fun bindViews(root: View) {
        binding = CountryListBinding.bind(root)
        binding.closeButton.setOnClickListener {
            dismiss()
        }

        binding.countryList.layoutManager = LinearLayoutManager(context)
    }

    override fun initViews() {
        // Set before the context check, so the name shows even without a context; a missing entry
        // or meta leaves the text null.
        binding.currentCountryName.text = countryContainer.currentAddressInfo?.value?.meta?.name

        // With no attached context the method returns here, so neither the flag nor the list is
        // set up.
        val context = context ?: return

        val key = countryContainer.currentAddressInfo?.key
        // A null or empty key skips the icon step, leaving whatever the layout already shows.
        if (!TextUtils.isEmpty(key)) {
            // flag drawables are looked up by the lower-case country code
            val id = ResourceUtils.getDrawableByName(context, "national_${key!!.lowercase(Locale.ROOT)}")
            // When the lookup gives null, the ResIdsSecondary.resId drawable is loaded instead,
            // with the same circle crop.
            if (id != null) {
                Glide.with(context)
                    .load(id)
                    .apply(RequestOptions.bitmapTransform(CircleCrop()))
                    .into(binding.currentCountryIcon)
            } else {
                Glide.with(context)
                    .load(ResourcesCompat.getDrawable(context.resources, ResIdsSecondary.resId, null))
                    .apply(RequestOptions.bitmapTransform(CircleCrop()))
                    .into(binding.currentCountryIcon)
            }
        }

        // countries must be non-null by now; a null list throws NullPointerException here.
        val adapter = CountryAdapter(context,
            countryContainer.countries!!
        ) {
            // The choice reaches block before dismiss runs; LanguageDialogFragment uses the
            // opposite order.
            block(it)
            dismiss()
        }
        binding.countryList.adapter = adapter
    }

}
