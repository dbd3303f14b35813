/*
 * Builds one zoomable image page per item, loading that item's url through ImageManager with a
 * fallback placeholder. Each page is reported to onImgLoaded once its load finishes, whether it
 * succeeds or fails. Every page gets a transition name built from its position, and tapping a page
 * calls onBackPressed on the hosting activity.
 */
package app.preview.pager

import android.app.Activity
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import app.image.base.BaseTask
import app.image.base.ImageManager
import app.info.DeviceInfo
import app.preview.PreviewResources
import com.alibaba.aliexpress.painter.image.request.RequestParams
import com.alibaba.aliexpress.painter.widget.RemoteImageView
import com.welteria.preview.adapter.PreviewImageItem
import com.welteria.preview.feature.ZoomImageView

/**预览的适配器
 */
class PreviewImagePagerAdapter(
    private val data:List<PreviewImageItem>,
    val context: Activity,
    private val onImgLoaded:(View) ->Unit
) : PagerAdapter(){
    override fun getCount(): Int = data.size

    /**
     * The page key returned by instantiateItem is the view itself, so checking identity is enough.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj

    /**
     * POSITION_UNCHANGED keeps the existing pages when notifyDataSetChanged is called, so changes
     * in data do not rebuild the pages already shown.
     */
    override fun getItemPosition(obj: Any): Int = POSITION_UNCHANGED


    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = LayoutInflater.from(container.context).inflate(PreviewResources.itemLayout, container, false) as ZoomImageView

        // The box side is the shorter screen edge, so a 1080x1920 device gives 1080.
        view.setBoxShortSide(Math
                .min(DeviceInfo.getWidth(), DeviceInfo.getHeight()))
        // Position 3 gives "3_img", and the tag holds the same string, so a lookup by that tag
        // finds this page.
        view.transitionName = position.toString() + "_img"
        view.tag = view.transitionName
        val imageManager = ImageManager.requireInstance()
        val task = object : BaseTask<Drawable>() {

            override fun setResource(resource: Drawable?) {
                view.setImageDrawable(resource)
                onImgLoaded(view)
            }

            // A failed load still reports the view, so onImgLoaded runs for this page whatever the
            // outcome.
            override fun onFail() {
                super.onFail()
                onImgLoaded(view)
            }
        }


        val requestParams = RequestParams.create()
        requestParams.setUrl(data[position].url)
        requestParams.setPlaceholderResId(RemoteImageView.fallbackDrawableId)
        imageManager.display(task, requestParams)
        view.setOnClickListener { context.onBackPressed() }
        container.addView(view)
        return view
    }


    override fun finishUpdate(container: ViewGroup) {
        try {
            super.finishUpdate(container)
        } catch (ignore: Throwable) {
        }

    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // The key object is the page view, so it is removed from the container directly.
        container.removeView(obj as View)
    }

}
