/*
 * Treats one preference key as a boolean flag, read and written through PreferenceManager2, and
 * can run a runnable once after a five-second RxJava timer.
 */
package floor.dinamicx.ext

import android.annotation.SuppressLint
import app.prefs.PreferenceManager2
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

internal class CacheFlag(private val cacheKey: String) {
    var disposable: Disposable? = null

    fun onCacheChanged(isCached: Boolean) {
    }

    /**
     * Read from preferences on every access, so it always reflects the last setCached call; an
     * unset key reads as false.
     */
    val isCached: Boolean
        get() = PreferenceManager2.getInstance().getBoolean(
            cacheKey, false
        )

    fun setCached(isCached: Boolean) {
        PreferenceManager2.getInstance()
            .putBoolean(cacheKey, isCached)
    }

    @SuppressLint("CheckResult")
    fun postDelayedCallback(runnable: Runnable?) {
        val seconds = 5
        // The timer's Disposable is kept so a caller can cancel the pending run; timer errors go
        // to an empty consumer and are dropped.
        disposable = Observable
            .timer(seconds.toLong(), TimeUnit.SECONDS)
            .subscribe(DelayedRunnable(runnable), { })
    }

    internal class DelayedRunnable(private val runnable: Runnable?) :
        Consumer<Long> {
        /**
         * Runs the wrapped runnable when the timer emits its single tick; a null runnable makes
         * the tick do nothing.
         */
        override fun accept(aLong: Long) {
            if (runnable != null) {
                runnable.run()
            }
        }
    }
}
