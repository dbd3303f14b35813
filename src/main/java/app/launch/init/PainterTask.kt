/*
 * Launch task that sets up image loading. It first initializes ImageManager with a speed strategy
 * factory and an OkHttp client factory, and every later requireInstance() call runs after that
 * init. It then sets the placeholder and error drawables and the loading flags, configures Painter
 * logging and its initializer, and sets the CDN host strategy and HTTP DNS. BandwidthListener and
 * the device level can change the instance further: at 1500 or less total memory, retries drop to
 * 1 and bitmaps switch to RGB_565; any device level other than 0 pauses the instance.
 */
package app.launch.init

import android.app.Application
import android.graphics.Bitmap
import android.util.Log
import app.env.EnvProvider
import app.env.ProviderRegistry
import app.image.base.ImageManager
import app.image.dns.DnsCacheManager
import h.d.g.n.network.DnsResolver
import h.d.g.n.network.NetworkSpeedStrategy
import h.d.g.n.network.SpeedStrategyFactory
import app.painter.PainterInitializer
import app.painter.PainterLog
import com.bralelix.component.performance.DeviceEvaluateManager
import com.bralelix.framework.init.image.OkHttpClient3Factory
import com.bralelix.imagestrategy.util.AEImageUrlStrategy
import com.bralelix.module.launcher.task.AeTaggedTask
import com.bralelix.service.utils.NetWorkUtil
import com.welteria.welteria.R

/**
 * 图片加载,缓存模块初始化
 */
class PainterTask : AeTaggedTask("Painter") {

    init {
        shouldRunImmediately(true)
    }

    override fun execute2(application: Application?, arg: HashMap<String, Any>?) {
        ImageManager.init(
            application, SpeedStrategyFactory(),
            OkHttpClient3Factory()
        )
        // Placeholder and error share one drawable.
        ImageManager.setPlaceholderRes(R.drawable.ic_painter_default_and_error)
        ImageManager.setErrorRes(R.drawable.ic_painter_default_and_error)
        // Image strategy stays active; fade-in, domain sharing and ignore-cache are all turned on.
        ImageManager.requireInstance().isSkipImageStrategy = false
        ImageManager.requireInstance().setFadeInEnabled(true)
        ImageManager.requireInstance().setDomainSharing(true)
        ImageManager.requireInstance().setIgnoreCache(true)

        val env = ProviderRegistry.getProvider(EnvProvider::class.java)
        if ((env as EnvProvider).isDebugEnabled) {
            PainterLog.setDebugEnabled(false)
        }
        // The log level is set to DEBUG regardless of the environment.
        PainterLog.setLogLevel(Log.DEBUG)
        PainterInitializer.init(
            application,
            NetworkSpeedStrategy.getInstance()
        )


        // No self hosts or alternate domains are set; the first CDN domain is also the default
        // host.
        AEImageUrlStrategy.getInstance().setSelfHosts(null)
        AEImageUrlStrategy.getInstance()
            .setCdnDomains(arrayOf("static-cdn.shop.example", "ae01.cdn.example"))
        AEImageUrlStrategy.getInstance().setAltDomains(null)
        AEImageUrlStrategy.getInstance().setDefaultHost("static-cdn.shop.example")

        // The reported total memory arrives in BandwidthListener, which may tune the image manager
        // when it fires.
        NetWorkUtil.requestTotalMemory(BandwidthListener)


        // Any level other than 0 pauses the image manager right after setup.
        if (DeviceEvaluateManager.deviceLevel != 0) {
            ImageManager.requireInstance().pause()
        }

        // The HTTP DNS resolver is set before HTTP DNS is marked available and its preference
        // flags are updated.
        DnsCacheManager.getInstance().setHttpDnsRemote(DnsResolver())
        DnsCacheManager.setHttpDnsAvailable(true)
        DnsCacheManager.updatePreferHttpDns(false, false)

    }

    object BandwidthListener : NetWorkUtil.MemoryCallback {
        override fun onTotalMemory(totalMemory: Int) {
            // The limit is inclusive: 1500 applies the low-memory settings, while 1501 leaves
            // retries and bitmap config unchanged.
            if (totalMemory <= 1500) {
                ImageManager.requireInstance().setMaxRetries(1)
                ImageManager.requireInstance().setBitmapConfig(Bitmap.Config.RGB_565)
            }
        }
    }

}
