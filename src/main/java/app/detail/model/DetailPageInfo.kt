package app.detail.model

import com.taobao.android.dinamicx.DinamicXEngineRouter

/** The template engine of the detail page's dynamic floors. */
object DetailPageInfo {
    const val BIZ_TYPE = "detail"

    /**
     * Each call returns a new router; callers that need one shared engine must keep it.
     */
    @JvmStatic
    fun defaultInfo(): DinamicXEngineRouter = DinamicXEngineRouter(BIZ_TYPE)
}
