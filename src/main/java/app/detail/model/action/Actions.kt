package app.detail.model.action

import androidx.lifecycle.LiveData
import app.detail.model.UrlPayload
import app.livedata.Event
import com.pelbetra.detail.components.service.ServiceViewModel

/*
 * Floors with actions are ActionFloorModels: they rebind on every new list, so their views fire the
 * triggers of the floors the page observes.
 */

/** A floor that asks for the service sheet. */
interface ServiceAction : ActionFloorModel {
    /**
     * The event carries the ServiceViewModel that the sheet shows.
     */
    val showServiceDetail: LiveData<Event<ServiceViewModel>>
}

/** A floor that toggles the wish state. */
interface WishAction : ActionFloorModel {
    val toggleWishState: LiveData<Event<Unit>>
}

/** A floor that adds the product to the bag. */
interface AddCartAction : ActionFloorModel {
    val addCart: LiveData<Event<Unit>>
}

/** A floor that asks for the spec sheet (title, JSON rows). */
interface SpecDialogAction : ActionFloorModel {
    /**
     * first is the sheet's title, second its rows as JSON text.
     */
    val showSpecDialog: LiveData<Event<Pair<String, String>>>
}

/** A floor that navigates (e.g. "SKU_URL" opens the SKU picker). */
interface NavigateAction : ActionFloorModel {
    /**
     * The UrlPayload names the target, for example "SKU_URL", which opens the SKU picker.
     */
    val navigate: LiveData<Event<UrlPayload>>
}
