/*
 * Reloads home-page images and exposes a remotely configured switch for a GIF option. loadImage
 * either refreshes a view that already shows the requested URL, using a copy of its bitmap as the
 * placeholder, or starts a normal load. The switch is set by the config listener that is
 * registered when the object is first used, or it is read lazily by isGifOptDisabled.
 */
package h.d.f.a.tracking

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import app.base.ApplicationContext
import app.util.Logger
import app.config.ConfigMapListener
import app.config.OrangeConfigHelper
import com.alibaba.aliexpress.painter.widget.RemoteImageView
import java.lang.ref.WeakReference

object HomeImageHelper {

    val remoteImageViews = HashSet<WeakReference<RemoteImageView>>()

    /**
     * Set to true only when "isDisableGifOpt" is exactly the string "true"; a later listener
     * update can set it back to false.
     */
    private var disableGifOpt = false
    private var configLoaded = false

    private class HomeOrangeListener :ConfigMapListener{
        override fun onConfigUpdate(group: String?, map: MutableMap<String, String>?) {
            map?.let {
                disableGifOpt = "true" == map["isDisableGifOpt"]
                Logger.info("HomeOrange", "isDisableGifOpt onConfig update = $disableGifOpt")
            }
        }
    }

    /**
     * Description: 进行图片展示逻辑，已经有可以直接进行刷新
     */
    fun loadImage(
        remoteImageView: RemoteImageView,
        imgUrl: String?
    ) {
        // A view that already shows a drawable for the same URL is reloaded with a copy of it as the placeholder.
        if (remoteImageView.drawable != null && remoteImageView.imageUrl == imgUrl) {
            refreshImage(remoteImageView)
        } else {
            remoteImageView.load(imgUrl)
        }
    }

    /**
     * Description: 进行一次画面展示的刷新
     */
    private fun refreshImage(remoteImageView: RemoteImageView) {
        // Fade-in and the cache are turned off, and the box is sized to the view's current width
        // and height, before the same URL is reloaded.
        remoteImageView.setFadeIn(false)
        remoteImageView.setCacheEnabled(false)
        remoteImageView.setBoxSize(remoteImageView.width, remoteImageView.height)
        remoteImageView.loadImageWithDefault(
            remoteImageView.imageUrl,
            copyDrawable(remoteImageView.drawable)
        )
    }

    private fun copyDrawable(drawable: Drawable): Drawable? {
        return try {
            // Only a BitmapDrawable is copied; any other drawable, or a failed copy, gives a null
            // placeholder.
            val bitmap = (drawable as? BitmapDrawable)?.bitmap
            bitmap?.let {
                val copyBitmap = bitmap.copy(bitmap.config, bitmap.isMutable)
                BitmapDrawable(ApplicationContext.getContext().resources, copyBitmap)
            }
        } catch (e: Throwable) {
            null
        }
    }

    init {
        OrangeConfigHelper.getConfigsAndListen("ae_android_biz_home", HomeOrangeListener())
    }

    fun isGifOptDisabled():Boolean{
        if (disableGifOpt){
            return true
        }

        if (configLoaded){
            return disableGifOpt
        }

        // A null result leaves configLoaded false, so the next call reads the config again; once
        // the config is loaded, calls return the stored flag.
        val configs = OrangeConfigHelper.getConfigs2("ae_android_biz_home")
        if (configs != null){
            configLoaded = true
            disableGifOpt = "true" == configs["isDisableGifOpt"]
            Logger.info("HomeOrange", "isDisableGifOpt = $disableGifOpt")
        }
        return disableGifOpt
    }
}
