/*
 * Looks up view ids in an Activity and returns the global SearchCore.CORE as the core, throwing if
 * CORE is null.
 */
package app.search.widget

import android.app.Activity
import android.view.View
import com.bralelix.module.common.init.core.SearchCore
import com.taobao.android.searchbaseframe.SCore
import com.taobao.android.searchbaseframe.widget.IWidgetHolder

internal class ActivityWidgetHolder(val activity: Activity) : IWidgetHolder {
    override fun findView(id: Int): View? = activity.findViewById(id)
    override fun getCore(): SCore = SearchCore.CORE!!
}
