/*
 * Shows a HeaderImageViewModel's images in a ViewPager2 gallery with a TabLayout beneath it and
 * opens a preview when an image is tapped. Each holder owns one PreviewImageObservable built on
 * the host activity's result registry. Each bind adds that observable to the owner's lifecycle,
 * installs a new ImageAdapter sharing it, and reattaches the tab mediator. ImageAdapter loads each
 * image through ImageManager and, on click, launches the preview through the observable with a
 * shared-element transition. Any non-negative index the observable reports back then selects that
 * page in the pager.
 */
package com.pelbetra.detail.components.productimage

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.app.ActivityOptionsCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.feature.config.ViewHolderCreator
import app.image.base.ImageManager
import app.detail.model.DetailIds
import app.detail.model.DetailLayouts
import app.detail.header.HeaderImageViewModel
import detail.floor.ExposureTracker
import com.alibaba.aliexpress.painter.image.request.RequestParams
import com.alibaba.aliexpress.painter.widget.RemoteImageView
import com.pelbetra.detail.components.base.DetailNativeViewHolder
import com.welteria.preview.PreviewImageObservable
import com.welteria.preview.adapter.PreviewImageItem
import com.welteria.preview.adapter.PreviewImages
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

class ProductImageProvider(private val tracker: ExposureTracker) :
    ViewHolderCreator<ProductImageProvider.ProductImageViewHolder> {

    override fun create(parent: ViewGroup): ProductImageViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(DetailLayouts.productImage, parent, false)
        return ProductImageViewHolder(view, tracker)
    }

    class ProductImageViewHolder(
        itemView: View,
        tracker: ExposureTracker
    ) : DetailNativeViewHolder<HeaderImageViewModel>(itemView, tracker) {

        /**
         * Both views must exist in the inflated layout; a missing id throws at construction
         * because of !!.
         */
        private val viewPager: ViewPager2 = itemView.findViewById(DetailIds.viewPager)!!
        private val tabLayout: TabLayout = itemView.findViewById(DetailIds.tabLayout)!!
        private var mediator: TabLayoutMediator? = null
        /**
         * Created once per holder, this needs the item's context to be a FragmentActivity, or the
         * cast throws; a negative index from the callback leaves the current page alone.
         */
        private val observer = PreviewImageObservable(
            (itemView.context as FragmentActivity).activityResultRegistry
        ) { index ->
            if (index >= 0) viewPager.currentItem = index
        }

        override fun onBind(viewModel: HeaderImageViewModel?) {
            super.onBind(viewModel)
            // The observable is added to the owner's lifecycle on every bind, and only when an
            // owner is present.
            owner?.lifecycle?.addObserver(observer)
            viewModel?.let { vm ->
                viewPager.offscreenPageLimit = 3
                // A fresh adapter on each bind replaces the previous item's pages with this view
                // model's list.
                viewPager.adapter = ImageAdapter(vm.items, observer)
                // The previous mediator is detached and a new one attached on each bind; tabs are
                // left unconfigured and act only as position indicators.
                mediator?.detach()
                mediator = TabLayoutMediator(tabLayout, viewPager, NoOpTabConfigurator).also { it.attach() }
            }
        }

        /**
         * A stateless singleton, so one instance serves every mediator this holder creates.
         */
        private object NoOpTabConfigurator : TabLayoutMediator.TabConfigurationStrategy {
            override fun onConfigureTab(tab: TabLayout.Tab, position: Int) { }
        }
    }

    class ImageAdapter(
        private val images: List<HeaderImageViewModel.ImageItem>,
        private val observer: PreviewImageObservable,
    ) : RecyclerView.Adapter<ImageViewHolder>() {

        /**
         * Rebuilt on each click from the whole list, so the preview gets every image in adapter
         * order, not just the tapped one.
         */
        private fun buildPreviewItems(): List<PreviewImageItem> {
            return images.map { PreviewImageItem(it.imgUrl) }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(DetailLayouts.productImageItem, parent, false)
            return ImageViewHolder(view)
        }

        override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
            val item = images[position]
            // The fallback drawable is set as the placeholder for the image request.
            ImageManager.requireInstance().display(holder.imageView, RequestParams.create().apply {
                url = item.imgUrl
                placeholderResId = RemoteImageView.fallbackDrawableId
            })
            // The name depends on position, so position 2 gives "2_img"; it is passed below as the
            // shared-element name of the scene transition.
            holder.imageView.transitionName = "${position}_img"
            holder.imageView.setOnClickListener {
                val context = holder.imageView.context
                // Clicks from a context that is not an Activity do nothing, since the scene
                // transition is built from an Activity.
                if (context is Activity) {
                    val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                        context, holder.imageView, holder.imageView.transitionName
                    )
                    // Passes the tapped position together with all images and the transition
                    // options.
                    observer.launchPreview(
                        position, PreviewImages(buildPreviewItems()), options
                    )
                }
            }
        }

        override fun getItemCount(): Int = images.size
    }

    class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The item layout's root must itself be an ImageView; otherwise this cast throws when the
         * holder is created.
         */
        val imageView: ImageView = itemView as ImageView
    }
}
