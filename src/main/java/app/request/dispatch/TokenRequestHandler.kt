/*
 * Lets a request pick up a DeferredCallback stored in callbacks instead of running a new one. An
 * intent extra names a numeric token. If callbacks holds an entry under that token, the entry is
 * removed and given the new callback; otherwise the subclass runs doRequest. DeferredCallback
 * works in either order: it stores a result until a callback is attached, or forwards the result
 * to a callback that is already set.
 */
package app.request.dispatch

import android.content.Intent
import android.util.SparseArray
import app.task2.BusinessCallback
import com.bralelix.service.task.task.BusinessResult
import java.util.concurrent.atomic.AtomicInteger

/**
 * Handler for token request dispatching.
 */
abstract class TokenRequestHandler<Param : Any?> constructor() {
    @JvmField
    val callbacks = SparseArray<DeferredCallback>()
    private val genToken = AtomicInteger(1)

    /**
     * Keeps a result until a callback is attached, then forwards it.
     */
    open class DeferredCallback constructor(callback: BusinessCallback? = null) : BusinessCallback {
        @JvmField
        var result: BusinessResult? = null
        @JvmField
        var pending: Boolean = true
        @JvmField
        var callback: BusinessCallback? = callback

        fun setCallback(callback: BusinessCallback?) {
            var result: BusinessResult? = null
            synchronized(this) {
                this.callback = callback
                // While no result has arrived, the callback is only stored and onBusinessResult
                // delivers to it later. Otherwise the stored result is read under the lock and
                // delivered outside it.
                if (pending) {
                    return
                }
                result = this.result
            }
            if (callback != null) {
                callback.onBusinessResult(result)
            }
        }

        override fun onBusinessResult(result: BusinessResult?) {
            var callback: BusinessCallback? = null
            // The result, the flag and the callback are read and written under the same monitor as
            // in setCallback. If both race, whichever runs second delivers the result to the newly
            // attached callback.
            synchronized(this) {
                this.result = result
                pending = false
                callback = this.callback
            }
            callback?.onBusinessResult(result)
        }
    }

    @JvmOverloads
    fun request(intent: Intent, param: Param? = null, cb: BusinessCallback, isPreLoad: Boolean = false) {
        val preApiToken: String? = intent.getStringExtra("preApiToken")
        var token = 0
        if (preApiToken != null) {
            // The extra is removed, so passing the same intent again makes a fresh request.
            intent.removeExtra("preApiToken")
            try {
                token = preApiToken.toInt()
            } catch (nfe: NumberFormatException) {
                // not a valid token; a fresh request is made
            }
        }
        var oldCallback: DeferredCallback? = null
        // A missing extra, a non-numeric value or a value of 0 or below leaves token at 0 and
        // skips the lookup. For example, "7" gives token 7.
        if (token > 0) {
            // Lookup and removal happen under one lock on callbacks, so at most one request claims
            // a stored entry.
            synchronized(callbacks) {
                oldCallback = callbacks.get(token)
                if (oldCallback != null) {
                    callbacks.remove(token)
                }
            }
        }
        if (oldCallback == null) {
            doRequest(intent, param, cb, isPreLoad)
        } else {
            oldCallback!!.setCallback(cb)
        }
    }

    abstract fun doRequest(intent: Intent, param: Param?, callback: BusinessCallback, flag: Boolean)
}
