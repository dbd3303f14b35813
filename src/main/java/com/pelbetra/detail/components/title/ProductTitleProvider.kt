/*
 * Inflates the product title layout and creates a holder that shows a ProductTitleViewModel plus a
 * share button; the same tracker is passed to every holder it creates. On each bind the holder
 * copies the view model's text, size, color, style and padding onto the optional title view. It
 * then attaches a new ShareClickListener that captures the current view model, so a click always
 * uses the data from the latest bind. The click builds a share deep link from the product's fields
 * and opens it through navigation from the share view's context.
 */
package com.pelbetra.detail.components.title

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.util.AndroidUtil
import app.feature.config.ViewHolderCreator
import app.detail.model.DetailIds
import app.detail.model.DetailLayouts
import detail.floor.title.ProductTitleViewModel
import detail.floor.ExposureTracker
import com.pelbetra.detail.components.base.DetailNativeViewHolder
import com.bralelix.service.nav.Nav

class ProductTitleProvider(val tracker: ExposureTracker)
    : ViewHolderCreator<ProductTitleProvider.ProductTitleViewHolder> {

    /**
     * Style keys matched by applyTextStyle; they are the same strings the base text holder
     * matches.
     */
    companion object {
        const val boldStyle = "bold"
        const val italicStyle = "italic"
        const val italicRegularStyle = "italicRegular"
    }

    override fun create(parent: ViewGroup): ProductTitleViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(DetailLayouts.productTitle, parent, false)
        return ProductTitleViewHolder(view, tracker)
    }

    class ProductTitleViewHolder(
        itemView: View,
        tracker: ExposureTracker
    ) : DetailNativeViewHolder<ProductTitleViewModel>(itemView, tracker) {

        /**
         * Nullable because the layout may lack this id; every use goes through safe calls.
         */
        val titleView: TextView? = itemView.findViewById(DetailIds.tvTitle)
        /**
         * The non-null assertion makes construction throw if the layout has no share view.
         */
        val shareView = itemView.findViewById<TextView>(DetailIds.tvShare)!!

        @SuppressLint("SetTextI18n")
        override fun onBind(viewModel: ProductTitleViewModel?) {
            super.onBind(viewModel)
            // With a null view model the previous content and listener stay in place.
            viewModel ?: return

            titleView?.text = viewModel.text
            // Used directly as a Float, with no default applied here.
            titleView?.textSize = viewModel.textSize
            titleView?.setTextColor(viewModel.textColor)
            applyTextStyle(titleView, viewModel.textStyle)
            // Unlike the base text holder, there is no default padding: null input or fewer than
            // four entries keeps the existing padding.
            applyPadding(titleView, viewModel.padding)
            titleView?.visibility = View.VISIBLE

            // Set up click listener for share view
            shareView.setOnClickListener(ShareClickListener(viewModel, this))
        }

        fun applyTextStyle(textView: TextView?, textStyle: String?) {
            when (textStyle) {
                boldStyle -> textView?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                italicStyle, italicRegularStyle -> textView?.typeface = Typeface.defaultFromStyle(Typeface.ITALIC)
                else -> textView?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            }
        }

        /**
         * Each of the first four space-separated entries is read as dp and must parse as a number,
         * since toFloat throws NumberFormatException otherwise.
         */
        fun applyPadding(textView: TextView?, paddingGroup: String?) {
            if (paddingGroup != null) {
                val paddingValues = paddingGroup.split(Regex(" ")).dropLastWhile { it.isEmpty() }
                if (paddingValues.size >= 4 && textView != null) {
                    textView.setPadding(
                        AndroidUtil.dpToPx(textView.context, paddingValues[0].toFloat()),
                        AndroidUtil.dpToPx(textView.context, paddingValues[1].toFloat()),
                        AndroidUtil.dpToPx(textView.context, paddingValues[2].toFloat()),
                        AndroidUtil.dpToPx(textView.context, paddingValues[3].toFloat())
                    )
                }
            }
        }

        /**
         * Handles click events for the share button
         */
        private class ShareClickListener(
            private val viewModel: ProductTitleViewModel,
            private val holder: ProductTitleViewHolder
        ) : View.OnClickListener {

            override fun onClick(v: View) {
                val url = "https://www.shop.example/item/${viewModel.productId}.html"
                // A missing image list is sent as an empty parameter rather than left out.
                val imageList = viewModel.imgList ?: ""

                // Build share content
                val builder = Uri.parse("shopapp://app/share").buildUpon()
                // Uri.Builder encodes each value, so spaces and symbols in the title or content
                // are safe to pass as-is; the title is the price, one space, then the product
                // text.
                builder.appendQueryParameter("title", viewModel.displayPrice + " " + viewModel.text)
                builder.appendQueryParameter("content", viewModel.shareSubtitle)
                builder.appendQueryParameter("imageList", imageList)
                builder.appendQueryParameter("url", url)
                builder.appendQueryParameter("bizType", "welteria_detail")
                builder.appendQueryParameter("spreadType", "share")

                // Navigate to share screen
                Nav.from(holder.shareView.context).toUri(builder.build().toString())
            }
        }
    }
}
