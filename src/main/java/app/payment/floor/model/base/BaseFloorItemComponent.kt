package app.payment.floor.model.base

import com.taobao.android.ultron.common.model.IDMComponent
import floor.parse.UltronFloorViewModel

/**
 * A floor that stands for one item of a list component (a payment method row): it writes the
 * buyer's choice into the list's component and holds the form floors nested under that component.
 */
abstract class BaseFloorItemComponent(component: IDMComponent, floorName: String) :
    BaseFloorComponent(component, floorName), FloorItemsHolder {

    /** The component the item's choice is written into (shared by the items of one list). */
    val writer: IDMComponent
        get() = dmComponent

    /** The floors nested under the list component, set by the parser. */
    var childrenList: List<UltronFloorViewModel>? = null
        /**
         * Only setItems writes it, and it stays null until the parser calls setItems.
         */
        private set

    override fun setItems(models: List<UltronFloorViewModel>) {
        // Stores the list as given, without copying it.
        childrenList = models
    }

    // Every item takes the nested floors of its list.
    override fun hasItems(): Boolean = true

    /**
     * Defaults to false; subclasses that track a choice override it.
     */
    open val isChecked: Boolean
        get() = false

    /** In the page's new interaction mode an item's edit opens its sub-page at once. */
    open fun isEditing(): Boolean = isNewInteraction()

    /** The input cached for this item, if any. */
    open fun getParams(): MutableMap<String, Any>? = null
}
