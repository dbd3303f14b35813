/*
 * Loads images for the Zenvoza renderer through the app's ImageManager. onLoadImage builds a
 * request sized to the target and stores a new ImageCacheDrawableImpl in target.tag. That object
 * later sets the drawable only while it is still the tag, so a result that arrives after a cancel
 * or after a newer load on the same target is ignored. onCancelImage cancels the request held in
 * the tag and clears the tag, and onReleaseImage stops animated GIFs.
 */
package com.bralelix.module.common.init.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import app.image.base.ImageManager
import com.alibaba.aliexpress.painter.cache.ImageCacheable
import app.image.decode.ImageUrlStrategy
import com.alibaba.aliexpress.painter.image.request.RequestParams
import app.util.Logger
import app.search.runtime.IconResIds
import com.bumptech.glide.load.resource.gif.GifDrawable as AnimatedGifDrawable
import com.taobao.android.muise_sdk.adapter.IMUSImageAdapter
import com.taobao.android.muise_sdk.adapter.MUSImageQuality

/**
 * Zenvoza imageView适配
 */
class AlgZenvozaImageAdapter : IMUSImageAdapter {

    companion object {
        const val TAG = "AlgZenvozaImageAdapter"
    }

    override fun onLoadImage(
        context: Context,
        url: String,
        target: IMUSImageAdapter.ImageTarget, quality: MUSImageQuality
    ) {
        // 构造request
        val request = RequestParams.create().apply {
            setUrl(url)
            setErrorDrawable(ContextCompat.getDrawable(context, IconResIds.ICON_RIGHT))
            setPlaceholderDrawable(ContextCompat.getDrawable(context, IconResIds.ICON_LEFT))
            setWidth(target.width)
            setHeight(target.height)
            // Auto rotation is turned on only for the ORIGINAL quality level.
            if(quality == MUSImageQuality.ORIGINAL){
                setAutoRotate(true)
            }
        }

        // render
        val imageTarget = ImageCacheDrawableImpl(target)
        // The tag must be set before display so that the identity check in setResource passes for
        // this request.
        target.tag = imageTarget
        ImageManager.requireInstance().display(imageTarget, request)
    }

    override fun onReleaseImage(drawable: Drawable?, target: IMUSImageAdapter.ImageTarget?) {
        if (drawable is AnimatedGifDrawable) {
            drawable.stop()
        }
    }

    override fun onCancelImage(url: String?, target: IMUSImageAdapter.ImageTarget) {
        Logger.debug(TAG, "onCancelImage url = $url target = $target")
        val t = target.tag
        if (t is ImageCacheable<*>) {
            val imageManager = ImageManager.requireInstance()
            imageManager.cancel(t)
            Logger.debug(TAG, "onCancelImage success")
        }
        // Cleared even when the tag held no cacheable, so any pending result for this target is
        // dropped.
        target.tag = null
    }

    class ImageCacheDrawableImpl(private val target: IMUSImageAdapter.ImageTarget) : ImageCacheable<Drawable> {

        override fun setResource(drawable: Drawable?) {
            try {
                // Stale check: a result for an earlier or cancelled load on this target is
                // discarded.
                if (target.tag != this) {
                    Logger.debug(TAG, "target.tag!=this")
                    return
                }
                if (drawable != null) {
                    // Animated GIFs are started before they are shown; onReleaseImage stops them
                    // again.
                    if (drawable is AnimatedGifDrawable) {
                        drawable.start()
                    }
                    target.setImage(drawable)
                }
            } catch (e: Throwable) {
                // Errors while setting the image are logged and not rethrown.
                Logger.error(TAG, e)
            }
        }

        override fun getContext(): Context? {
            return null
        }

        fun onStartLoad() {
            // 开始下载图片
        }

        fun getArea(): ImageUrlStrategy.ImageScene? {
            return null
        }

        fun getTag(): Any? {
            return null
        }

        override fun onFail() {
            // 图片下载失败
        }

        fun onSucess() {
            // 图片下载成功
        }

        fun cancel() {
        }
    }

}
