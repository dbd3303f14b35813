/*
 * Base floor that also holds child view models. childViewModels stays null until setItems stores
 * the list as given.
 */
package app.payment.floor.model.base

import com.taobao.android.ultron.common.model.IDMComponent
import floor.parse.UltronFloorViewModel

abstract class ListFloorViewModel(data: IDMComponent, floorName: String) : BaseFloorComponent(data, floorName), FloorItemsHolder {
    var childViewModels: List<UltronFloorViewModel>? = null
    override fun setItems(viewModels: List<UltronFloorViewModel>) {
        this.childViewModels = viewModels
    }
}
