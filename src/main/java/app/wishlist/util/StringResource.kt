/*
 * Resolves string resources against the application from ProviderRegistry, giving null for ids
 * that are zero or negative, and checks for the main thread.
 */
package app.wishlist.util

import android.content.Context
import android.os.Looper
import androidx.annotation.StringRes
import app.env.ProviderRegistry

/**获取资源字符串
 */
fun getString(@StringRes resId:Int):String? =
    resolveString(resId)


/**
 * True only on the thread of the main Looper.
 */
fun isMainThread():Boolean =
    Looper.getMainLooper().thread === Thread.currentThread()

/**实际就是获取 资源字符串
 */
private fun resolveString(@StringRes resId:Int,
                          context: Context = ProviderRegistry.getInstance().application):String? =
        if(resId > 0) context.getString(resId)
            else null
