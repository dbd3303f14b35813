/*
 * Renders the SKU selection floor and exposes SkuFactory, which answers for components of type
 * "sku". When the view model has a selected property value, the holder shows its name with an
 * image, a colour swatch or no picture, and hides the thumbnail row. Otherwise it fills that row
 * with up to six square thumbnails and, when there are more values, a "+N" cell. A tap first
 * records a click through the tracker and then fires the model's navigate trigger. Thumbnail size
 * comes from the screen width so that seven equal cells fit one row.
 */
package com.pelbetra.detail.components.sku.sku

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.Group

import com.alibaba.aliexpress.painter.image.scale.PainterScaleType
import com.alibaba.aliexpress.painter.widget.RemoteImageView
import com.alibaba.fastjson.JSONObject
import com.pelbetra.detail.components.base.DetailNativeViewHolder
import com.pelbetra.detail.data.model.DetailNativeUltronFloorViewModel
import com.pelbetra.detail.sku.data.model.SKUPropertyValue
import com.welteria.common.uikit.algui.rounded.RoundedImageView
import com.taobao.android.ultron.common.model.IDMComponent

import app.feature.config.ViewHolderCreator
import app.image.decode.ImageUrlStrategy
import app.info.DeviceInfo
import app.util.AndroidUtil
import app.detail.model.DetailIds
import app.detail.model.DetailLayouts
import detail.floor.FloorComponentFactory
import detail.floor.ExposureTracker

class SkuProvider(private val tracker: ExposureTracker) :
    ViewHolderCreator<SkuProvider.SkuViewHolder> {

    class SkuViewHolder(itemView: View, tracker: ExposureTracker) :
        DetailNativeViewHolder<SkuViewModel>(itemView, tracker) {
        /**
         * Read once when the holder is built, so later binds size thumbnails from this value.
         */
        val screenWidth = DeviceInfo.getScreenWidth()
        /**
         * The dp sizes are turned into pixels once with the item's context and reused for every
         * bind.
         */
        private val horizontalMargin = AndroidUtil.dpToPx(itemView.context, 18f)
        private val itemSpacing = AndroidUtil.dpToPx(itemView.context, 12f)
        private val edgeMargin = AndroidUtil.dpToPx(itemView.context, 15f)

        private val titleView: TextView = itemView.findViewById(DetailIds.tvSkuTitle)!!
        private val imageContainer: ViewGroup = itemView.findViewById(DetailIds.imgSkuViewGroup)!!

        private val selectedSkuGroup: Group = itemView.findViewById(DetailIds.groupSelectedSkuView)!!
        private val selectedImageGroup: Group = itemView.findViewById(DetailIds.groupSelectedImage)!!
        private val selectedNameView: TextView = itemView.findViewById(DetailIds.tvSelectedSkuName)!!
        private val selectedImageView: RemoteImageView = itemView.findViewById(DetailIds.ivSelectedImage)!!

        override fun onBind(viewModel: SkuViewModel?) {
            super.onBind(viewModel)
            // A null view model changes nothing, so views and the listener from an earlier bind
            // remain.
            if (viewModel != null) {
                itemView.setOnClickListener {
                    // The click is tracked before the navigate trigger fires.
                    tracker.trackClick("SkuSelect", null, true)
                    viewModel.navigateSource.trigger()
                }
                titleView.text = viewModel.propertyNames
                val selectedPropertyValue = viewModel.selectedPropertyValue
                if (selectedPropertyValue != null) {
                    selectedSkuGroup.visibility = View.VISIBLE
                    selectedNameView.text = selectedPropertyValue.name

                    // The scale type is set before the branches below, so it applies to loaded
                    // images and colour drawables alike.
                    selectedImageView.setPainterImageScaleType(PainterScaleType.CENTER_CROP)
                    when {
                        // An image wins over a colour when a value has both.
                        selectedPropertyValue.hasImage() -> {
                            selectedImageGroup.visibility = View.VISIBLE
                            selectedImageView.load(selectedPropertyValue.imgPath)
                        }

                        selectedPropertyValue.hasColor() -> {
                            selectedImageGroup.visibility = View.VISIBLE
                            // Color.parseColor throws on a malformed string; runCatching swallows
                            // it, and the image group stays visible with whatever drawable the
                            // view already had.
                            runCatching {
                                selectedImageView.setImageDrawable(
                                    ColorDrawable(
                                        Color.parseColor(
                                            selectedPropertyValue.colorValue
                                        )
                                    )
                                )
                            }
                        }

                        else -> {
                            selectedImageGroup.visibility = View.GONE
                        }
                    }
                    // The selected-value block and the thumbnail row are never visible together.
                    imageContainer.visibility = View.GONE
                } else {
                    selectedSkuGroup.visibility = View.GONE
                    // With no selection shown, the row shows the image property values instead.
                    bindImages(
                        viewModel.imagePropValues,
                        viewModel.selectedPropertyValue?.propertyValueId
                    )
                }
            }
        }

        private fun bindImages(
            skuPropertyList: List<SKUPropertyValue>?,
            selectPropertyValueId: String?
        ) {
            // Clearing first stops a recycled holder from piling thumbnails from earlier binds on
            // top of each other.
            imageContainer.removeAllViews()
            if (skuPropertyList.isNullOrEmpty()) {
                imageContainer.visibility = View.GONE
                return
            }

            // Example at density 3 on a 1080 px screen: (1080 - 2*54 - 45 - 6*36) / 7 = 711 / 7 =
            // 101 px after integer division.
            imageContainer.visibility = View.VISIBLE
            // Seven equal slots across the row: six images plus the remaining-count cell
            val imgWidth =
                (screenWidth -
                        horizontalMargin * 2 - edgeMargin - itemSpacing * 6) / 7
            // After six thumbnails, the seventh value adds the count cell and return leaves the
            // function, which ends the loop. For example, 10 values give six thumbnails and "+4".
            skuPropertyList?.forEachIndexed { index, imageProperty ->
                if (index >= 6) {
                    addRemainCount(skuPropertyList.size, imgWidth)
                    return
                }
                addImageItem(imageProperty, selectPropertyValueId, imgWidth)
            }
        }

        private fun addImageItem(
            imageProperty: SKUPropertyValue,
            selectPropertyValueId: String?,
            imgWidth: Int
        ) {
            val imageItem =
                LayoutInflater.from(itemView.context)
                    .inflate(DetailLayouts.skuImageItem, imageContainer, false)
            // Each cell is an imgWidth square with itemSpacing on its right side, the last cell
            // included.
            val lp = LinearLayout.LayoutParams(imgWidth, imgWidth)
            lp.setMargins(0, 0, itemSpacing, 0)
            imageItem.layoutParams = lp

            val imgView = imageItem.findViewById<RoundedImageView>(DetailIds.ivImage)!!
            imgView.setPainterImageScaleType(PainterScaleType.CENTER_CROP)
            imgView.setArea(ImageUrlStrategy.ImageScene.SKU)

            // A value without an image gets a background colour instead; a malformed colour string
            // is ignored, and this call sets no background.
            if (imageProperty.hasImage()) imgView.load(imageProperty.imgPath)
            else runCatching {
                imgView.setBackgroundColor(Color.parseColor(imageProperty.colorValue))
            }

            // Kotlin == counts two nulls as equal, so a value with no id is highlighted when the
            // selection id is also null. Colour 0 is fully transparent, which removes any earlier
            // border.
            if (imageProperty.propertyValueId == selectPropertyValueId) {
                imgView.setBorderColor(Color.parseColor("#ff4747"))
            } else {
                imgView.setBorderColor(0)
            }
            imageContainer.addView(imageItem)
        }

        private fun addRemainCount(totalPropCount: Int, imgWidth: Int) {
            val remainItem = LayoutInflater.from(itemView.context)
                .inflate(DetailLayouts.skuRemainItem, imageContainer, false)
            val lp = LinearLayout.LayoutParams(imgWidth, imgWidth)
            lp.setMargins(0, 0, itemSpacing, 0)
            remainItem.layoutParams = lp

            val countTv = remainItem.findViewById<TextView>(DetailIds.tvRemainCount)!!
            // The count is every value beyond the six thumbnails, so 9 values show "+3".
            countTv.text = "+${totalPropCount - 6}"
            imageContainer.addView(remainItem)
        }
    }

    /**
     * The floor layout is inflated without attaching it, so the parent can add the view itself.
     */
    override fun create(parent: ViewGroup): SkuViewHolder {
        return SkuViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(DetailLayouts.skuFloor, parent, false), tracker
        )
    }

    class SkuFactory : FloorComponentFactory() {
        override fun getSupportedTypes(): List<String> = listOf("sku")

        override fun createViewModel(
            component: IDMComponent,
            json: JSONObject?
        ): DetailNativeUltronFloorViewModel? {
            // Always builds a SkuViewModel from the component, ignores json, and never returns
            // null even though the type allows it.
            return SkuViewModel(component)
        }
    }

    companion object {
        /**
         * One factory instance shared by every user of SkuProvider.factory.
         */
        val factory = SkuFactory()
    }
}
