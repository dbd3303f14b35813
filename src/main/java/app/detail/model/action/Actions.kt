package app.detail.model.action

import androidx.lifecycle.LiveData
import app.detail.model.UrlPayload
import app.livedata.Event
import com.pelbetra.detail.components.service.ServiceViewModel

/** A floor that asks for the service sheet. */
interface ServiceAction {
    val showServiceDetail: LiveData<Event<ServiceViewModel>>
}

/** A floor that toggles the wish state. */
interface WishAction {
    val toggleWishState: LiveData<Event<Unit>>
}

/** A floor that adds the product to the bag. */
interface AddCartAction {
    val addCart: LiveData<Event<Unit>>
}

/** A floor that asks for the spec sheet (title, JSON rows). */
interface SpecDialogAction {
    val showSpecDialog: LiveData<Event<Pair<String, String>>>
}

/** A floor that navigates (e.g. "SKU_URL" opens the SKU picker). */
interface NavigateAction {
    val navigate: LiveData<Event<UrlPayload>>
}
