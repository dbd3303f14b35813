/*
 * Binds country entries to rows that show the entry's name and a circular flag icon. A tap hands
 * the bound entry to onItemClick.
 */
package address.ui

import app.feature.address.core.ResourceUtils
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import app.address.layout.ItemCountryBinding
import app.address.res.LayoutIds
import app.address.res.ResIdsSecondary
import com.welteria.module.address.pojo.AddressInfo
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import java.util.Locale

 class CountryAdapter(
    private val context: Context,

    private val countries: List<Map.Entry<String, AddressInfo>>
,
    private val onItemClick: (Map.Entry<String, AddressInfo>)->Unit
) : RecyclerView.Adapter<CountryAdapter.CountryViewHolder>() {

    override fun getItemCount(): Int {
        return countries.size
    }

    override fun onBindViewHolder(holder: CountryViewHolder, position: Int) {
        val country = countries.get(position)
        // If meta is null, the name text is set to null and the row shows no name.
        holder.viewBinding.countryName.text = country.value.meta?.name
        // The drawable name comes from the lowercased key, so key "US" looks up "national_us".
        // Locale.ROOT keeps the lowercasing the same on every device locale.
        val drawableId = ResourceUtils.getDrawableByName(context,"national_${country.key.lowercase(Locale.ROOT)}")
        // A null id means no drawable with that name exists, so the fallback drawable is loaded
        // instead.
        if(drawableId!=null) {
            Glide.with(context)
                .load(drawableId)
                .apply(RequestOptions.bitmapTransform(CircleCrop()))
                .into(holder.viewBinding.icon)
        }else{
            Glide.with(context)
                .load(ResourcesCompat.getDrawable(context.resources,
                    ResIdsSecondary.resId,null))
                .apply(RequestOptions.bitmapTransform(CircleCrop()))
                .into(holder.viewBinding.icon)
        }
        // The listener is set again on every bind, so a recycled row reports the entry it
        // currently shows.
        holder.itemView.setOnClickListener{
            onItemClick(country)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CountryViewHolder {
        val inflate = LayoutInflater.from(parent.context).inflate(LayoutIds.itemCountryNormal, parent, false)
        return CountryViewHolder(
            inflate
        )
    }

    inner class CountryViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        val viewBinding = ItemCountryBinding.bind(item)
    }
}
