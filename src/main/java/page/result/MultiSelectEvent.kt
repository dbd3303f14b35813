/*
 * Event that carries MultiSelectData under a name chosen by the caller.
 */
package page.result

import app.route.event.Event
import com.welteria.module.cylara.engine.data.MultiSelectData

class MultiSelectEvent(name: String, obj: MultiSelectData) : Event<MultiSelectData>(name, obj)
