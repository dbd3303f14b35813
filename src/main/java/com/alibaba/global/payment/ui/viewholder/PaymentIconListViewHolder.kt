/*
 * Shows an optional title above a grid of icons loaded from URLs. IconListParser builds an
 * IconListViewModel for components tagged native$iconList, IconListHolderFactory inflates the
 * layout, and bindViewModel sets the title, the column count and a fresh IconAdapter on each bind.
 * The model parses the whole fields object into IconListFieldData once; every derived property
 * falls back to null or 0 if that parse fails. The adapter reuses grid cells through a ViewHolder
 * stored in the view tag and hands each URL to the shared image loader.
 */
package com.alibaba.global.payment.ui.viewholder

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView
import app.feature.config.ViewHolderCreator
import floor.parse.UltronFloorViewModel
import app.common.core.payment.res.R
import app.bridge.ImageLoaderHolder
import app.payment.floor.model.base.BaseFloorComponent
import app.payment.request.ValidationHelper
import com.alibaba.fastjson.JSON
import com.alibaba.global.payment.sdk.floorcontainer.UltronParser
import com.alibaba.global.payment.sdk.viewholder.base.GBPaymentFloorViewHolder
import com.alibaba.global.payment.ui.pojo.IconListFieldData
import com.taobao.android.ultron.common.model.IDMComponent

class PaymentIconListViewHolder(itemView: View) : GBPaymentFloorViewHolder<PaymentIconListViewHolder.IconListViewModel>(itemView) {

    private val titleView: TextView = itemView.findViewById(R.id.tv_title)

    private val gridView: GridView = itemView.findViewById(R.id.gv_grid_view)

    class IconListViewModel(component: IDMComponent, floorName: String) : BaseFloorComponent(component, floorName) {

        // Serializes all fields to text and parses them back as IconListFieldData. Any failure
        // leaves it null, which gives a null title, a rowSize of 0 and no icons.
        var fieldData = try {
            JSON.parseObject(component.fields.toString(), IconListFieldData::class.java)
        } catch (e: Throwable) {
            null
        }

        // Derived once at construction, so reassigning fieldData later does not change title,
        // rowSize or iconUrls.
        val title: String? = fieldData?.title

        val rowSize: Int = fieldData?.rowSize ?: 0

        val iconUrls: List<String>? = fieldData?.iconUrlList
    }

    override fun bindViewModel(viewModel: IconListViewModel) {

        if (!TextUtils.isEmpty(viewModel.title)) {
            titleView.text = viewModel.title
            titleView.visibility = View.VISIBLE
        } else {
            titleView.visibility = View.GONE
        }

        // rowSize sets the number of columns, and 0 or a negative value falls back to 2. For
        // example, a rowSize of 4 gives four columns and a rowSize of 0 gives two.
        gridView.numColumns = if (viewModel.rowSize > 0) viewModel.rowSize else 2
        // Null or empty URLs are dropped before the adapter sees them. A null list gives an empty
        // grid.
        gridView.adapter = IconAdapter(itemView.context, viewModel.iconUrls?.filter { !TextUtils.isEmpty(it) })
    }

    class IconListParser : UltronParser.ComponentParser {
        override fun parse(component: IDMComponent): UltronFloorViewModel? {
            return if (ValidationHelper.isComponentTag("native\$iconList", component)) {
                IconListViewModel(component, "native\$iconList")
            } else null
        }
    }

    class IconListHolderFactory : ViewHolderCreator<PaymentIconListViewHolder> {
        override fun create(parent: ViewGroup): PaymentIconListViewHolder {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.pay_ultron_view_item_icon_list, parent, false)
            return PaymentIconListViewHolder(itemView)
        }

    }

    private class IconAdapter(private val mContext: Context, private val items: List<String>?) : BaseAdapter() {

        override fun getCount(): Int {
            return items?.size ?: 0
        }

        override fun getItem(position: Int): Any? {
            return items?.get(position)
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        private fun loadIcon(url : String? , view : ImageView?) {
            if (view == null) {
                return
            }
            ImageLoaderHolder.imageLoader?.displayImage(view, url)
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
            var iconViewHolder : ViewHolder

            // Because bindViewModel passes a filtered list, every entry here is non-empty, so the
            // null branch is not reached from that path.
            if (items != null && items[position]?.isNotEmpty() == true) {
                val view: View
                if (convertView == null) {
                    view = LayoutInflater.from(mContext).inflate(R.layout.pay_ultron_view_item_icon_list_icon, parent, false)
                    iconViewHolder = ViewHolder()
                    iconViewHolder.imageView = view.findViewById(R.id.payment_ultron_view_icon_list_icon)
                    view.tag = iconViewHolder
                } else {
                    view = convertView

                    // A recycled cell already carries the ViewHolder set when it was inflated, so
                    // the image view lookup is skipped.
                    iconViewHolder = view.tag as ViewHolder
                }
                loadIcon(items[position], iconViewHolder.imageView)
                return view
            } else {
                return null
            }
        }

        private class ViewHolder {
            var imageView: ImageView? = null
        }
    }

}
