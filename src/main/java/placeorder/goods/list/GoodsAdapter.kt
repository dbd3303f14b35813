/*
 * Shows a list of products in a RecyclerView. Each row is inflated from item_goods and filled by
 * GoodsViewHolder.bind, which sets the image, title, size, quantity and one price row. For a
 * non-null product, bind resets every view it touches, so a recycled row carries nothing over from
 * an earlier product. The price row is built with PriceRowBuilder: createRow first, then
 * bindPrice.
 */
package placeorder.goods.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.ids.ItemIds
import app.ui.ids.LayoutIds
import app.ui.state2.PriceStyler.PriceRowBuilder
import com.alibaba.aliexpress.painter.widget.RemoteImageView
import com.welteria.module.placeorder.biz.pojo.Price
import com.welteria.module.placeorder.biz.pojo.Product

/**
 * Positions index straight into goods, and the item count is its size.
 */
class GoodsAdapter(private val goods: List<Product>): RecyclerView.Adapter<GoodsAdapter.GoodsViewHolder>() {


    override fun onBindViewHolder(holder: GoodsViewHolder, position: Int) {
        holder.bind(goods[position])
    }

    override fun getItemCount(): Int = goods.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GoodsViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(LayoutIds.item_goods, parent, false)
        return GoodsViewHolder(itemView)
    }

    class GoodsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Views are looked up once per holder and reused on every bind.
         */
        private val image: RemoteImageView = itemView.findViewById(ItemIds.iv_goods_image)
        private val titleView: TextView = itemView.findViewById(ItemIds.tv_goods_title)
        private val priceContainer: LinearLayout = itemView.findViewById(ItemIds.view_price_container)

        private val sizeView: TextView = itemView.findViewById(ItemIds.tv_goods_size)
        private val quantityView: TextView = itemView.findViewById(ItemIds.tv_goods_quantity)

        fun bind(product: Product?) {
            // A null product leaves the views as the recycled row last showed them.
            product?.run {
                // An empty or null image skips loading entirely and clears whatever the recycled
                // view last showed.
                if (img != null && img!!.isNotEmpty()) {//图片加载
                   image.load(img)
                } else {
                    image.setImageDrawable(null)
                }

                if (title != null && title!!.isNotEmpty()) {
                    titleView.text = title
                } else {
                    titleView.text = ""
                }


                // Size shows only for a non-empty skuInfo; otherwise the view is GONE, not
                // blanked, so it takes no space.
                if (sku != null && sku!!.skuInfo != null && sku!!.skuInfo!!.isNotEmpty()) {
                    sizeView.visibility = View.VISIBLE
                    sizeView.text = sku?.skuInfo
                } else {
                    sizeView.visibility = View.GONE
                }


                // A non-empty quantity "2" shows as "Qty: 2"; a null or empty one clears the
                // earlier text.
                if (quantity != null && quantity!!.isNotEmpty()) {
                    quantityView.text = "Qty: ${quantity}"
                } else {
                    quantityView.text = ""
                }

                // Cleared before the null check, so a product without prices does not show the
                // previous row's price views.
                priceContainer.removeAllViews()
                prices?.run {
                    priceContainer.removeAllViews()
                    val rowBuilder = PriceRowBuilder(priceContainer)

                    // With displayPriceKeys null no row is added. Otherwise discountPrice wins
                    // when listed: keys [retailPrice, discountPrice] pick
                    // children["discountPrice"], and keys without it pick retailPrice.
                    if (displayPriceKeys != null) {
                        var price: Price? = null
                        if (displayPriceKeys?.contains("discountPrice") == true) {
                            price = children?.get("discountPrice")
                        } else {
                            price = children?.get("retailPrice")
                        }

                        val priceRowView  = rowBuilder.createRow()
                        // If the chosen key is missing from children, price is null and bindPrice
                        // returns the row empty, which is still added below.
                        val row = rowBuilder.bindPrice(priceRowView, price, product.status)

                        val layoutParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        ).apply {
                            // 2 px above and below separate this row from its neighbours.
                            setMargins(0, 2, 0, 2)
                        }
                        priceContainer.addView(row, layoutParams)
                    }

                }

            }

        }
    }

}
