/*
 * Shared holder for one ISearchRuntime, created on first use; each setRuntime call replaces the
 * stored runtime.
 */
package app.search.runtime

import com.bralelix.module.common.init.adapter.ISearchRuntime

class SearchRuntimeManager {
    private var runtime: ISearchRuntime? = null

    fun setRuntime(runtime: ISearchRuntime) {
        this.runtime = runtime
    }

    companion object {
        @Volatile
        private var sInstance: SearchRuntimeManager? = null

        val instance: SearchRuntimeManager
            get() = sInstance ?: synchronized(this) {
                sInstance ?: SearchRuntimeManager()
            }.also {
                sInstance = it
            }
    }
}
