/*
 * Connects an image-loading interface from a UI rendering SDK to the app's ImageManager.
 * onLoadImage builds request parameters from the URL, the target size and the quality. It wraps
 * the target in an ImageCacheable and stores that wrapper as the target's tag, which marks the
 * current load. onCancelImage cancels the load recorded in the tag and clears the tag.
 * onReleaseImage stops GIF drawables.
 */
package app.zenvoza.image

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.alibaba.aliexpress.painter.cache.ImageCacheable
import com.alibaba.aliexpress.painter.image.request.RequestParams
import com.taobao.android.muise_sdk.adapter.IMUSImageAdapter
import com.taobao.android.muise_sdk.adapter.MUSImageQuality
import app.image.base.ImageManager
import com.bumptech.glide.load.resource.gif.GifDrawable
import app.image.res.ErrorPlaceholder
import app.util.Logger

class ZenvozaImageAdapter : IMUSImageAdapter {
    private val logTag = "AEZenvozaImageAdapter"
    override fun onCancelImage(url: String, target: IMUSImageAdapter.ImageTarget) {
        Logger.debug(logTag, "onCancelImage url = $url target = $target")
        val tag = target.tag
        // A tag that is not an ImageCacheable is only cleared, with no cancel call.
        if (tag != null && tag is ImageCacheable<*>) {
            val imageManager = ImageManager.requireInstance()
            imageManager.cancel(tag)
            Logger.debug(logTag, "onCancelImage success")
        }
        target.tag = null
    }

    override fun onLoadImage(context: Context, url: String, target: IMUSImageAdapter.ImageTarget, quality: MUSImageQuality) {
        val params = RequestParams.create()
        params.setUrl(url)
        params.setErrorDrawable(ContextCompat.getDrawable(context, ErrorPlaceholder.placeholder))
        params.setPlaceholderDrawable(ContextCompat.getDrawable(context, ErrorPlaceholder.placeholder))
        params.setWidth(target.width)
        params.setHeight(target.height)

        // Auto-rotation is requested only for ORIGINAL quality.
        if (quality == MUSImageQuality.ORIGINAL) {
            params.setAutoRotate(true)
        }

        val imageTarget = object : ImageCacheable<Drawable> {
            override fun setResource(drawable: Drawable?) {
                try {
                    // A result is applied only while the target's tag is still this wrapper. After
                    // a cancel (tag null) or a newer load, a late result is dropped.
                    if (target.getTag() == this) {
                        if (drawable != null) {
                            // GIFs restart from their first frame before being shown. A null
                            // drawable leaves the target unchanged.
                            if (drawable is GifDrawable) {
                                drawable.startFromFirstFrame()
                            }
                            target.setImage(drawable)
                        }
                    } else {
                        Logger.debug(logTag, "target.tag!=this")
                    }
                } catch (th: Throwable) {
                    // Errors while applying the image are logged and not passed on.
                    Logger.error(logTag, th)
                }
            }

            override fun getContext(): Context? {
                return null
            }

            override fun onFail() {

            }
        }
        // The tag is set before display starts, so a result delivered during display already
        // passes the check in setResource.
        target.tag = imageTarget
        val imageManager = ImageManager.requireInstance()
        imageManager.display(imageTarget, params)

    }

    override fun onReleaseImage(drawable: Drawable, target: IMUSImageAdapter.ImageTarget) {
        if (drawable is GifDrawable) {
            val ad = drawable as GifDrawable
            ad.stop()
        }
    }

}
