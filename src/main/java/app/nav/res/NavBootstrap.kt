/*
 * Fills NavRegistry with URL handlers: one fixed scheme interceptor, plus classes named in the
 * app's manifest meta-data. Meta-data loading is triggered lazily by NavRegistry.handleNavigation
 * on its first navigation. Each class found there is created through its no-argument constructor
 * and appended to the registry's pre-processor list or interceptor list.
 */
package app.nav.res

import android.content.Context
import android.content.pm.PackageManager
import com.welteria.module.navigation.interceptors.CommonSchemeInterceptor
import app.nav.intercept2.UrlHandler
import app.nav.intercept2.UrlInterceptor

/**
 * Nav 框架引导类
 */
object NavBootstrap {

    /**
     * 注册通用拦截器
     */
    fun registerCommonInterceptors() {
        NavRegistry.addInterceptor(CommonSchemeInterceptor())
    }

    /**
     * 懒加载，加载 manifest meta-data 中预定义的 Handler
     */
    @Throws(
        PackageManager.NameNotFoundException::class,
        IllegalAccessException::class,
        InstantiationException::class,
    )
    fun registerMetaDataComponents(context: Context) {
        val packageManager = context.packageManager
        val applicationInfo =
            packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        // When the app has no meta-data, the method returns before scanning and registers nothing.
        val bundle = applicationInfo.metaData ?: return
        // Only the keys are used here; the meta-data values are never read.
        val keys = bundle.keySet()
        for (key in keys) {
            if (key.startsWith("\$navPreProcessor:")) {
                val classes = key.split(":")
                // A key such as $navPreProcessor:a.b.Foo splits into two parts. A class name that
                // contains another colon gives more than two parts, and that key is skipped
                // silently.
                if (classes.size == 2) {
                    val className = classes[1]
                    val preProcessorClazz = try {
                        // A class that fails to load, or that is not a UrlHandler subtype, becomes
                        // null and is skipped after its stack trace is printed.
                        Class.forName(className).takeIf {
                            UrlHandler::class.java.isAssignableFrom(it)
                        }
                    } catch (e: Throwable) {
                        e.printStackTrace()
                        null
                    }
                    preProcessorClazz?.let {
                        // Errors from newInstance are not caught here; they propagate to
                        // handleNavigation's caller, as the @Throws list declares.
                        NavRegistry.addPreProcessor(it.newInstance() as UrlHandler)
                    }
                }
            } else if (key.startsWith("\$navInterceptor:")) {
                val classes = key.split(":")
                if (classes.size == 2) {
                    val className = classes[1]
                    val interceptorClazz =
                        try {
                            Class.forName(className).takeIf {
                                UrlInterceptor::class.java.isAssignableFrom(it)
                            }
                        } catch (e: Throwable) {
                            e.printStackTrace()
                            null
                        }
                    interceptorClazz?.let {
                        NavRegistry.addInterceptor(interceptorClazz.newInstance() as UrlInterceptor)
                    }
                }
            }
        }
    }
}
