/*
 * Parses a component's fields into an InvalidOptInfo and turns a chosen action into either
 * navigation or a dispatched request event. The action's operate value decides which path runs.
 */
package cylara.component.invalidopt

import android.content.Context
import com.alibaba.fastjson.JSON
import com.bralelix.service.nav.Nav
import com.welteria.module.cylara.components.top_batch_opt.data.InvalidOptInfo
import com.welteria.module.cylara.pojo.ActionInfo
import com.taobao.android.ultron.common.model.IDMComponent
import app.feature.floor.Floor
import page.result.NamedEvent
import page.ultron.parser.CartComponentBase

class InvalidOptComponent(private val component: IDMComponent) : CartComponentBase(component) {

    private var invalidOptInfo: InvalidOptInfo? = kotlin.runCatching {
        JSON.parseObject(component.fields?.toJSONString(), InvalidOptInfo::class.java)
    }.getOrNull()

    fun getInvalidOptInfo(): InvalidOptInfo? = invalidOptInfo

    fun performAction(reqTrig: String, actionItem: ActionInfo?, context: Context) {
        actionItem?.let {
            // The match ignores case, so "REDIRECT" also navigates. A null actionItem does
            // nothing, and a redirect neither records nor dispatches.
            if ("redirect".equals(it.operate, ignoreCase = true)) {
                Nav.from(context).toUri(it.redirectURL)
            } else {
                // Any other operate value, null included, takes this path. It records first,
                // stores the value as operationType, then dispatches the event named by reqTrig.
                record()
                data.writeFields("operationType", it.operate)
                dispatch(NamedEvent(reqTrig, this))
            }
        }
    }

    override fun sameContent(other: Floor): Boolean = false
}
