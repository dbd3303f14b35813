/*
 * Shows a horizontally paged banner floor. BannerParser turns a component tagged
 * native$ae_home_banner into a BannerViewModel, whose items come from the component's "items"
 * field, and BannerHolderFactory inflates the view this holder binds. bindViewModel feeds those
 * items into one reused BannerPagerAdapter. The adapter inflates one image page per item and wires
 * clicks to navigation plus click tracking. The pager height is set once from the item width after
 * the first layout. An exposure event listing the items' exposure parameters is sent whenever the
 * holder reports attached with items present.
 */
package com.alibaba.global.payment.ui.viewholder

import android.graphics.Rect
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import app.feature.config.ViewHolderCreator
import floor.parse.UltronFloorViewModel
import app.common.core.payment.res.R
import app.bridge.ImageLoaderHolder
import app.payment.floor.model.base.BaseFloorComponent
import app.payment.request.TrackingHelper
import app.payment.request.ValidationHelper
import com.alibaba.fastjson.JSON
import com.alibaba.global.payment.sdk.floorcontainer.UltronParser
import com.alibaba.global.payment.sdk.viewholder.base.GBPaymentFloorViewHolder
import com.alibaba.global.payment.ui.pager.PaymentMaterialPagerIndicator
import com.alibaba.global.payment.ui.pager.PaymentViewPagerFixed
import com.alibaba.global.payment.ui.pojo.GopBannerItem
import com.taobao.android.ultron.common.model.IDMComponent

class PaymentGopBannerViewHolder(itemView: View) : GBPaymentFloorViewHolder<PaymentGopBannerViewHolder.BannerViewModel>(itemView) {

    private val viewPager = itemView.findViewById<PaymentViewPagerFixed>(R.id.vp_banner)
    private val indicator = itemView.findViewById<PaymentMaterialPagerIndicator>(R.id.cpi_indicator)

    private var pagerAdapter : BannerPagerAdapter? = null

    // 高宽比例
    private val ratio = 0.4f

    /**
     * The holder's width is only known after layout, so the pager is sized then. With ratio 0.4, a
     * 1000 px wide item gets a 400 px tall pager.
     */
    init {
        itemView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener unregisters itself first, so the height is set only once and later
                // width changes do not resize the pager.
                itemView.viewTreeObserver.removeGlobalOnLayoutListener(this)
                viewPager.layoutParams?.let {
                    it.height = (itemView.width * ratio).toInt()
                }
            }
        })
    }

    override fun onVisibleChanged(attached: Boolean, visibleRect: Rect?) {
        super.onVisibleChanged(attached, visibleRect)

        // The event is sent on each call that reports attached with a non-empty list, so repeated
        // attaches send it again.
        if (attached && !mViewModel?.items.isNullOrEmpty()) {
            trackExposure("UltronPayResult", mViewModel?.items)
        }
    }

    /**
     * Empty URLs reach the image loader as null. Nothing happens when the view is null or no
     * loader is registered.
     */
    private fun loadImage(drawableUrl : String? , view : ImageView?) {
        if (view == null) {
            return
        }
        val url = if (TextUtils.isEmpty(drawableUrl)) {
            null
        } else {
            drawableUrl
        }
        ImageLoaderHolder.imageLoader?.displayImage(view, url)
    }

    override fun bindViewModel(viewModel: BannerViewModel) {

        viewModel.items?.let {
            // An empty list hides the pager and indicator and detaches the adapter, so pages from
            // an earlier bind do not stay visible.
            if (it.isEmpty()) {
                viewPager.visibility = View.GONE
                viewPager.adapter = null
                indicator.visibility = View.GONE
                indicator.viewPager = null
                return
            }
        }
        // A null list skips the check above: the pager stays shown and setItems clears the adapter
        // to zero pages.
        viewPager.visibility = View.VISIBLE

        // A single page gets no indicator; two or more pages show it.
        if (viewModel.items?.size == 1) {
            indicator.visibility = View.GONE
        } else {
            indicator.visibility = View.VISIBLE
        }

        // One adapter is kept per holder and refilled on each rebind rather than recreated.
        if (pagerAdapter == null) {
            pagerAdapter = BannerPagerAdapter(this)
        }
        pagerAdapter?.setItems(viewModel.items)
        viewPager.adapter = pagerAdapter
        indicator.viewPager = viewPager
    }

    /**
     * Joins all items' exposure parameters into one value and sends it as a page view under the
     * given page name. Any error is swallowed, so tracking cannot break binding.
     */
    private fun trackExposure(page : String, itemList : List<GopBannerItem>?){
        try {
            val params: MutableMap<String, String> = HashMap()
            val sb = StringBuilder()
            itemList?.let {
                for (item in it) {
                    if (item == null) {
                        continue
                    }
                    // 曝光参数不存在 不上报
                    val exposureParams = item.buildExposeTrackParams()
                    // Items whose buildExposeTrackParams returns null or an empty map add nothing.
                    if (exposureParams == null || exposureParams.size <= 0) {
                        continue
                    }
                    val json = JSON.toJSONString(exposureParams)
                    if (!TextUtils.isEmpty(json)) {
                        sb.append(json)
                    }
                }
            }
            // The JSON objects are appended with no separator, so two items give {...}{...}. If no
            // item has parameters, the value is an empty string.
            params["exposure"] = sb.toString()
            TrackingHelper.trackPageView(page, "Banner_Exposure_Event", params)
        } catch (e: Throwable) {

        }
    }

    /**
     * Inflates the banner floor layout without attaching it to the parent.
     */
    class BannerHolderFactory : ViewHolderCreator<PaymentGopBannerViewHolder> {
        override fun create(parent: ViewGroup): PaymentGopBannerViewHolder {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.pay_ultron_view_item_banner, parent, false)
            return PaymentGopBannerViewHolder(itemView)
        }

    }

    class BannerViewModel(component: IDMComponent, floorName: String) : BaseFloorComponent(component, floorName) {
        /**
         * Parsed once at construction. A missing or malformed "items" field yields null rather
         * than an exception, and bindViewModel handles null differently from an empty list.
         */
        val items: List<GopBannerItem>? =
                try {
                    JSON.parseArray(component.fields.getString("items"), GopBannerItem::class.java)
                } catch (e: Throwable) {
                    null
                }
    }

    class BannerParser : UltronParser.ComponentParser {
        override fun parse(component: IDMComponent): UltronFloorViewModel? {
            // Returns null for components with any other tag. The tag string also serves as the
            // floor name.
            return if (ValidationHelper.isComponentTag("native\$ae_home_banner", component)) {
                BannerViewModel(component, "native\$ae_home_banner")
            } else null
        }
    }



    /**
     * Builds every page fresh on demand. The holder reference gives it access to the holder's
     * private loadImage.
     */
    private class BannerPagerAdapter constructor(viewHolder: PaymentGopBannerViewHolder) : PagerAdapter() {

        private companion object {
            private val tagKey = R.id.payment_ultron_item_banner_info
        }

        /**
         * Keeps its own list of references, so later changes to the caller's list do not alter the
         * pages until setItems is called again.
         */
        private val items: MutableList<GopBannerItem> = mutableListOf()
        private val holder = viewHolder
        private val clickListener = BannerClickListener

        fun setItems(items : List<GopBannerItem>?) {
            this.items.clear()
            if (!items.isNullOrEmpty()) {
                this.items.addAll(items)
            }
            notifyDataSetChanged()
        }

        /**
         * Each page is keyed by the inflated view that instantiateItem returns, so an identity
         * check is enough.
         */
        override fun isViewFromObject(view: View, any: Any): Boolean {
            return view === any
        }

        override fun getCount(): Int {
            return items.size
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = LayoutInflater.from(container.context).inflate(R.layout.pay_ultron_view_item_banner_image, container, false)
            val coverImage = view.findViewById<ImageView>(R.id.cover_image)
            val bannerItem = items[position]

            if (bannerItem.banner.isNullOrBlank()) {
                holder.loadImage(null, coverImage)
            } else {
                holder.loadImage(bannerItem.banner, coverImage)
            }

            // Only pages with a non-blank url are clickable. The item is stored under tagKey so
            // the one shared listener can tell which banner was tapped.
            if (bannerItem.url.isNullOrBlank()) {
                coverImage.setOnClickListener(null)
            } else {
                coverImage.setTag(tagKey, bannerItem)
                coverImage.setOnClickListener(clickListener)
            }
            container.addView(view)
            return view
        }

        /**
         * Reporting every page as gone makes notifyDataSetChanged in setItems destroy and rebuild
         * all pages, so a new list replaces every old image.
         */
        override fun getItemPosition(obj: Any): Int {
            return POSITION_NONE
        }

        private object BannerClickListener : View.OnClickListener {
            override fun onClick(v: View) {
                try {
                    // Views without a GopBannerItem under tagKey are ignored. Errors from
                    // navigation or click tracking are swallowed.
                    val bannerItem = v.getTag(tagKey) as? GopBannerItem ?: return

                    val cs = bannerItem.url
                    if (cs!=null) {
                        ImageLoaderHolder.navigator?.navigate(v.context, cs,null,null)

                        TrackingHelper.trackPageEvent("UltronPayResult", "Banner_Click_Event", bannerItem.buildClickTrackParams())
                    }
                } catch (e: Throwable) {

                }
            }

        }

    }
}
