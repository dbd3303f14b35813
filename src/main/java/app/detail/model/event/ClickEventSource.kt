package app.detail.model.event

import androidx.lifecycle.LiveData
import app.detail.model.action.ServiceAction
import app.livedata.Event
import com.pelbetra.detail.components.service.ServiceViewModel

/** A service floor whose clicks open the service sheet. */
interface ClickEventSource : ServiceAction {
    val clickEvents: LiveData<Event<ServiceViewModel>>

    /**
     * Implementers supply only clickEvents; the service sheet requests are that same stream.
     */
    override val showServiceDetail: LiveData<Event<ServiceViewModel>>
        get() = clickEvents
}
