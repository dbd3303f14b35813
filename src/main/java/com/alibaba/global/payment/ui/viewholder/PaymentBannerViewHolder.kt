/*
 * Shows a paged banner of images parsed from a component's content field. BannerParser turns a
 * component tagged native$banner into a BannerViewModel, which parses content as a JSON array of
 * Item. The holder hides the pager when that list is empty, hides the page indicator for a single
 * item, and hands the items to a reused BannerPagerAdapter. Each page loads its item's image
 * through the shared image loader; when the item has an action, tapping the page opens it with the
 * navigator. The pager height is set once from the item width at layout time.
 */
package com.alibaba.global.payment.ui.viewholder

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.alibaba.fastjson.JSON
import com.alibaba.global.payment.sdk.floorcontainer.UltronParser
import com.alibaba.global.payment.sdk.viewholder.base.GBPaymentFloorViewHolder
import com.alibaba.global.payment.ui.pager.PaymentMaterialPagerIndicator
import com.alibaba.global.payment.ui.pojo.Item
import com.taobao.android.ultron.common.model.IDMComponent

import app.feature.config.ViewHolderCreator
import floor.parse.UltronFloorViewModel
import app.payment.floor.model.base.BaseFloorComponent
import app.bridge.ImageLoaderHolder
import app.payment.request.ValidationHelper
import app.res.ids2.ColorRes2
import app.res.ids2.LayoutRes2
import app.res.ids2.ViewIds

class PaymentBannerViewHolder(itemView: View) :
    GBPaymentFloorViewHolder<PaymentBannerViewHolder.BannerViewModel>(itemView) {

    private var viewPager : ViewPager? = null
    /**
     * Created on first bind and reused, so later binds only replace its items.
     */
    private var bannerAdapter: BannerPagerAdapter? = null
    private var pagerIndicator : PaymentMaterialPagerIndicator? = null
    init {
        viewPager = itemView.findViewById(ViewIds.viewPager)
        pagerIndicator = itemView.findViewById(ViewIds.pagerIndicator)

        // The width is known only after layout, so the height is set in a global layout listener
        // that removes itself on its first call.
        itemView.viewTreeObserver.addOnGlobalLayoutListener(object: ViewTreeObserver.OnGlobalLayoutListener{
            override fun onGlobalLayout() {
                itemView.viewTreeObserver.removeGlobalOnLayoutListener(this)
                viewPager?.layoutParams?.apply {
                    // Height is width times aspectRatio; for example, a 1000 px wide item gives a
                    // 400 px tall pager. The listener runs after construction, so aspectRatio is
                    // already set even though it is declared below init.
                    height = (itemView.width * aspectRatio).toInt()
                }
                viewPager?.requestLayout()
            }
        })
    }

    private val aspectRatio = 0.4f

    /**
     * A null view is ignored, and an empty URL is passed to the loader as null.
     */
    private fun loadImage(drawableUrl: String?, image: ImageView?) {
        image ?: return

        if (TextUtils.isEmpty(drawableUrl)) {
            ImageLoaderHolder.imageLoader?.displayImage(image, null)
        }else{
            ImageLoaderHolder.imageLoader?.displayImage(image, drawableUrl)
        }
    }

    override fun bindViewModel(viewModel: BannerViewModel) {

        /** 当component block返回的图片列表为空时，不需要显示 */
        viewModel.items?.apply {
            // Detaching the adapter and the indicator, as well as hiding them, leaves no pages
            // from an earlier bind.
            if(this.isEmpty()) {
                viewPager?.visibility = View.GONE
                viewPager?.adapter = null

                pagerIndicator?.visibility = View.GONE
                pagerIndicator?.setViewPager(null)
                return
            }
        }
        viewPager?.visibility = View.VISIBLE

        // The indicator is hidden for exactly one item and shown otherwise. When items is null,
        // the empty check above is skipped and the adapter receives no pages.
        if(viewModel.items?.size == 1) {
            pagerIndicator?.visibility = View.GONE
        }else{
            pagerIndicator?.visibility = View.VISIBLE
        }

        if(null == bannerAdapter) bannerAdapter = BannerPagerAdapter(this)
        // setItems copies the list, so later changes to viewModel.items do not reach the adapter
        // until the next bind.
        bannerAdapter?.setItems(viewModel.items)
        viewPager?.adapter = bannerAdapter

        pagerIndicator?.setViewPager(viewPager)
    }


    class BannerViewModel(component: IDMComponent, floorName: String) : BaseFloorComponent(component, floorName) {

        var items: List<Item>?

        init {
            // Any Throwable thrown while parsing yields null instead of propagating.
            items = try{
                JSON.parseArray(component.fields.getString("content"), Item::class.java)
            }catch (t: Throwable){
                null
            }

        }

    }

    class BannerParser : UltronParser.ComponentParser {

        override fun parse(component: IDMComponent): UltronFloorViewModel? {
            // The template ${"$"} inserts a literal dollar sign, so the tag compared is
            // native$banner; any other component returns null.
            if (ValidationHelper.isComponentTag("native${"$"}banner", component)) {
                return BannerViewModel(component, "native${"$"}banner")
            }
            return null
        }
    }

    class BannerViewHolderCreator :
        ViewHolderCreator<PaymentBannerViewHolder> {

        override fun create(parent: ViewGroup): PaymentBannerViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val view =
                inflater.inflate(LayoutRes2.layoutBanner, parent, false)
            return PaymentBannerViewHolder(view)
        }
    }


    class BannerPagerAdapter(var viewHolder: PaymentBannerViewHolder): PagerAdapter(){

        private val items = mutableListOf<Item>()
        /**
         * Resource id used as the view tag key that stores each page's action for the shared click
         * listener.
         */
        private val tagKey = ColorRes2.tagKeyRes

        /**
         * One listener serves every page; it reads the action from the clicked view's tag and
         * ignores a missing or empty one.
         */
        private val clickListener = View.OnClickListener { v ->
            val tag = v.getTag(tagKey)
            (tag as? String)?.apply {
                if (TextUtils.isEmpty(this)) return@OnClickListener
                ImageLoaderHolder.navigator?.navigate(v.context, this, null, null)
            }
        }

        /**
         * Null and empty input both leave the adapter with no pages; notifyDataSetChanged runs
         * either way.
         */
        fun setItems(items: List<Item>?){
            this.items.clear()
            items?.let {
                if (it.isNotEmpty()) {
                    this.items.addAll(it)
                }
            }
            notifyDataSetChanged()
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            val view = `object` as View
            container.removeView(view)
        }

        override fun getCount(): Int {
            return items.size
        }

        override fun instantiateItem(container: ViewGroup, index: Int): Any {
            val rootView = LayoutInflater.from(container.context).inflate(LayoutRes2.layoutBannerItem, container, false)
            val coverImage: ImageView = rootView.findViewById(ViewIds.coverImage)
            // The bounds check stops an out-of-range index from throwing; such a page gets a null
            // image and no click action.
            val item: Item? = if (index < items.size) items[index] else null
            if (null != item && !TextUtils.isEmpty(item.imageUrl)) {
                viewHolder.loadImage(item.imageUrl,coverImage)
            }else{
                viewHolder.loadImage(null, coverImage)
            }

            if (null != item && !TextUtils.isEmpty(item.action)) {
                coverImage.setTag(tagKey, item.action)
                coverImage.setOnClickListener(clickListener)
            }else{
                // Clearing the listener keeps a page without an action from being clickable.
                coverImage.setOnClickListener(null)
            }
            container.addView(rootView)
            return rootView
        }

        override fun getItemPosition(`object`: Any): Int {
            // POSITION_NONE makes every existing page be destroyed and rebuilt on
            // notifyDataSetChanged, so new items always show.
            return PagerAdapter.POSITION_NONE
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            // Each page's key object is its root view, as returned by instantiateItem.
            return view === `object`
        }

    }
}
