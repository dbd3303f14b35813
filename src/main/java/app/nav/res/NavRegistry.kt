/*
 * Keeps the ordered lists of pre-processors and interceptors that act on a navigation URL, and
 * runs them for each request. handleNavigation first triggers a one-time load of manifest-declared
 * components, then parses the URL. It runs the pre-processors and then the interceptors, and the
 * interceptors' result becomes its return value. In debug configuration every element of each list
 * runs, and a second element claiming the same URL throws; otherwise each list stops at the first
 * element that claims it. The add and remove methods change the lists under the write side of one
 * shared read-write lock.
 */
package app.nav.res

import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.text.TextUtils
import app.config2.ConfigManager
import app.nav.intercept2.UrlHandler
import app.nav.intercept2.UrlInterceptor
import app.router.NavRequest
import com.bralelix.service.nav.Nav.ExtraParams
import com.welteria.module.navigation.DuplicateNavHandlerException
import com.welteria.module.navigation.service.NavExpandInterceptor
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.locks.ReentrantReadWriteLock

internal object NavRegistry {
    /**
     * Mutators drop the calling thread's read holds before taking the write side.
     * ReentrantReadWriteLock cannot upgrade a held read lock to a write lock, and trying would
     * block forever.
     */
    private val lock = ReentrantReadWriteLock()

    /**
     * 有序列表，动态注册 [UrlInterceptor] 实例
     */
    private val interceptors = ArrayList<UrlInterceptor>()

    /**
     * 有序列表，动态注册 [UrlHandler] 实例
     */
    private val preProcessors = ArrayList<UrlHandler>()

    /**
     * 表示这是否为第一次获取数据，只在打开 app 后第一次执行路由操作时，会读取 manifest 文件中的 meta-data
     */
    private val initialized = AtomicBoolean(false)

    /**
     * This block runs on first access to NavRegistry, after the list fields above are initialised.
     * So the common interceptor is in place before any caller's own add or navigation proceeds.
     * Moving this block above the field declarations would make it add to lists that are not yet
     * initialised.
     */
    init {
        // ================= 注册通用默认组件 =================
        NavBootstrap.registerCommonInterceptors()
        // ================= 注册通用默认组件 =================
    }

    /**
     * 注册 UrlInterceptor 实例，非接口方法，请慎用
     * @param [interceptor] UrlInterceptor 实例
     * @param [index] UrlInterceptor 实例添加的位置，-1 表示添加到列表末尾
     * @return 添加到列表末尾时返回 [Boolean] 结果，指定位置时返回 [Unit]
     */
    fun addInterceptor(interceptor: UrlInterceptor, index: Int = -1) = run {
        val readLock = lock.readLock()
        var readCnt = 0
        // 先释放当前线程持有的读锁，才能获取写锁
        if (lock.writeHoldCount == 0) {
            // When this thread already holds the write lock, readCnt stays 0, because the write
            // lock is reentrant and can be taken again while read holds remain.
            readCnt += lock.readHoldCount
        }
        repeat(readCnt) {
            readLock.unlock()
        }
        val writeLock = lock.writeLock()
        writeLock.lock()
        try {
            // Any index other than -1 inserts at that position. The list throws
            // IndexOutOfBoundsException for positions outside 0..size, including other negative
            // values.
            if (index != -1) {
                interceptors.add(index, interceptor)
            } else {
                interceptors.add(interceptor)
            }
        } finally {
            // Read holds are taken back while the write lock is still held, a downgrade the lock
            // permits. The thread leaves with the same holds it entered with.
            repeat(readCnt) {
                readLock.lock()
            }
            writeLock.unlock()
        }
    }

    /**
     * 注册 NavPreProcessor 实例，非接口方法，请慎用
     * @param [navPreProcessor] NavPreProcessor 实例
     * @param [index] NavPreProcessor 实例添加的位置，-1标识添加到列表末尾
     * @return 添加到列表末尾时返回 [Boolean] 结果，指定位置时返回 [Unit]
     */
    fun addPreProcessor(navPreProcessor: UrlHandler, index: Int = -1) = run {
        val readLock = lock.readLock()
        var readCnt = 0
        // 先释放当前线程持有的读锁，才能获取写锁
        if (lock.writeHoldCount == 0) {
            // This follows the same release, upgrade and restore sequence as addInterceptor,
            // applied to the pre-processor list.
            readCnt += lock.readHoldCount
        }
        repeat(readCnt) {
            readLock.unlock()
        }
        val writeLock = lock.writeLock()
        writeLock.lock()
        try {
            if (index != -1) {
                preProcessors.add(index, navPreProcessor)
            } else {
                preProcessors.add(navPreProcessor)
            }
        } finally {
            repeat(readCnt) {
                readLock.lock()
            }
            writeLock.unlock()
        }
    }


    /**
     * 处理路由，规则：
     * 1. 当一个路由匹配到多个 UrlHandler 时，直接抛出异常，
     *    由于该功能可能会对线上用户造成影响，因此当 app 处于 Debug 模式下才生效
     * @param [context] [Context] 跳转的 context
     * @param [navRequest] [NavRequest] 导航请求体
     * @param [url] [String] 当前处理的 url
     * @param [uri] [Uri] 当前处理的 uri
     */
    @Throws(DuplicateNavHandlerException::class)
    private fun checkPreProcessorDuplicates(
        context: Context,
        navRequest: NavRequest? = null,
        url: String,
        uri: Uri,
    ) {
        var preHandled = false
        var preHandledNavPreProcessor: UrlHandler? = null
        // Every pre-processor runs, even after one has returned true, so all their side effects
        // happen. If the results are false, true, true, the third call throws, naming the second
        // and third classes.
        preProcessors.forEach {
            val currentHandled = it.handleUrl(context, navRequest, url, uri)
            if (currentHandled && preHandled) {
                //如果前面已经被处理了，那么抛出异常
                throw DuplicateNavHandlerException("There are two NavPreProcessor handled same url: $url. The preHandledNavPreProcessor is: ${preHandledNavPreProcessor?.javaClass?.simpleName}, The currentHandleNavPreProcessor is ${it.javaClass.simpleName}.")
            }
            if (currentHandled) {
                preHandled = true
                preHandledNavPreProcessor = it
            }
        }
    }

    /**
     * 处理路由，规则：
     * 1. 当一个路由匹配到多个 UrlInterceptor 时，会抛出异常
     * @param [context] [Context] 跳转的 context
     * @param [navRequest] [NavRequest] 导航请求体
     * @param [url] [String] 当前处理的 url
     * @param [uri] [Uri] 当前处理的 uri
     * @param [callback] [NavCallback] 当前回调实例
     * @return [Boolean] 处理完成时返回 true，否则返回 false
     */
    @Throws(DuplicateNavHandlerException::class)
    private fun checkInterceptorsDuplicates(
        context: Context,
        navRequest: NavRequest? = null,
        url: String,
        uri: Uri,
        callback: ExtraParams?,
    ): Boolean {
        var preHandled = false
        var preHandledNavInterceptor: UrlInterceptor? = null
        interceptors.forEach {
            // NavExpandInterceptor implementations receive the extra callback argument; other
            // interceptors are called with the four-argument form.
            val currentHandled = if (it is NavExpandInterceptor) {
                //处理 NavExpandInterceptor 拦截并返回回调
                it.intercept(context, navRequest, url, uri, callback)
            } else {
                it.intercept(context, navRequest, url, uri)
            }
            if (currentHandled && preHandled) {
                //如果前面已经被处理了，那么抛出异常
                throw DuplicateNavHandlerException("There are two NavInterceptors handled same url: $url. The preHandledNavInterceptor is: ${preHandledNavInterceptor?.javaClass?.simpleName}, The currentHandleNavInterceptor is ${it.javaClass.simpleName}.")
            }
            if (currentHandled) {
                //如果前面未被处理，但是当前被处理了，则认为已处理。
                preHandled = true
                preHandledNavInterceptor = it
            }
        }
        // Returns true when exactly one interceptor handled the URL and false when none did; two
        // or more throw before this point.
        return preHandled
    }

    /**
     * 检查并处理路由，规则：
     * 1. 当一个路由匹配到多个 UrlHandler/NavInterceptor 时，直接抛出异常，
     *    由于该功能可能会对线上用户造成影响，因此当 app 处于 Debug 模式下才生效
     * @param [context] [Context] 跳转的 context
     * @param [navRequest] [NavRequest] 导航请求体
     * @param [url] [String] 当前处理的 url
     * @param [callback] [NavCallback] 当前回调实例
     * @return [Boolean] 处理完成时返回 true，否则返回 false
     */
    @Throws(
        PackageManager.NameNotFoundException::class,
        DuplicateNavHandlerException::class,
        IllegalAccessException::class,
        InstantiationException::class,
    )
    fun handleNavigation(
        context: Context?,
        navRequest: NavRequest? = null,
        url: String?,
        callback: ExtraParams?,
    ): Boolean {
        // A null context, or a null or empty url, returns false before the one-time meta-data
        // load, so such calls do not use it up.
        if (context == null || url == null || TextUtils.isEmpty(url)) return false
        // getAndSet lets only the first qualifying call load meta-data. The flag is set before
        // loading, so a failed load is not retried. Concurrent callers may also go ahead before
        // loading finishes.
        if (!initialized.getAndSet(true)) {
            NavBootstrap.registerMetaDataComponents(context)
        }
        val uri = Uri.parse(url)
        // Pre-processor results are discarded; only the interceptor pass decides the return value.
        if (isDebugMode()) {
            checkPreProcessorDuplicates(context, navRequest, url, uri)
        } else {
            runPreProcessors(context, navRequest, url, uri)
        }
        return if (isDebugMode()) {
            checkInterceptorsDuplicates(context, navRequest, url, uri, callback)
        } else {
            runInterceptorsLenient(context, navRequest, url, uri, callback)
        }
    }


    private fun isDebugMode(): Boolean {
        val config = ConfigManager.getInstance().appConfig
        // A missing app config counts as non-debug, which selects the stop-at-first-match paths.
        return config?.isDebug ?: false
    }


    private fun runPreProcessors(
        context: Context,
        navRequest: NavRequest? = null,
        url: String,
        uri: Uri
    ) {
        for (handler in preProcessors) {
            // The first pre-processor that returns true ends the pass, and the later ones are not
            // called.
            if (handler.handleUrl(context, navRequest, url, uri)) return
        }
    }

    private fun runInterceptorsLenient(
        context: Context,
        navRequest: NavRequest? = null,
        url: String,
        uri: Uri,
        callback: ExtraParams?,
    ): Boolean {
        for (interceptor in interceptors) {
            val handled = if (interceptor is NavExpandInterceptor) {
                interceptor.intercept(context, navRequest, url, uri, callback)
            } else {
                interceptor.intercept(context, navRequest, url, uri)
            }
            // List order is priority. The common interceptor added at init is asked before
            // meta-data ones, unless something was inserted ahead of it.
            if (handled) return true
        }
        return false
    }

    /**
     * 移除 UrlInterceptor 实例，非接口方法，请慎用
     * @param [interceptor] UrlInterceptor 实例
     * @return [Boolean] 移除成功时返回 true，否则返回 false
     */
    fun removeInterceptor(interceptor: UrlInterceptor) = run {
        val readLock = lock.readLock()
        var readCnt = 0
        // 先释放当前线程持有的读锁，才能获取写锁
        if (lock.writeHoldCount == 0) {
            readCnt += lock.readHoldCount
        }
        repeat(readCnt) {
            readLock.unlock()
        }
        val writeLock = lock.writeLock()
        writeLock.lock()
        try {
            // remove compares with equals and drops only the first match. The finally block still
            // restores the read holds before the value is returned.
            return@run interceptors.remove(interceptor)
        } finally {
            repeat(readCnt) {
                readLock.lock()
            }
            writeLock.unlock()
        }
    }

    /**
     * 移除 UrlHandler 实例，非接口方法，请慎用
     * @param [navPreProcessor] UrlHandler 实例
     * @return [Boolean] 移除成功时返回 true，否则返回 false
     */
    fun removePreProcessor(navPreProcessor: UrlHandler) = run {
        val readLock = lock.readLock()
        var readCnt = 0
        // 先释放当前线程持有的读锁，才能获取写锁
        if (lock.writeHoldCount == 0) {
            readCnt += lock.readHoldCount
        }
        repeat(readCnt) {
            readLock.unlock()
        }
        val writeLock = lock.writeLock()
        writeLock.lock()
        try {
            // Returns false when the handler was not registered; the lock holds are restored the
            // same way as in removeInterceptor.
            return@run preProcessors.remove(navPreProcessor)
        } finally {
            repeat(readCnt) {
                readLock.lock()
            }

            writeLock.unlock()
        }
    }
}
