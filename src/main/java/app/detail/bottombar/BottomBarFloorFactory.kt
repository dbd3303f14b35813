/*
 * Maps floor components of type "bottomBar" to a BottomBarViewModel, giving every one of them the
 * same wish-list LiveData that was passed in when the factory was built.
 */
package app.detail.bottombar

import androidx.lifecycle.LiveData
import com.alibaba.fastjson.JSONObject
import com.pelbetra.detail.components.bottombar.BottomBarViewModel
import com.pelbetra.detail.data.model.DetailNativeUltronFloorViewModel
import com.taobao.android.ultron.common.model.IDMComponent
import detail.floor.FloorComponentFactory

class BottomBarFloorFactory(
    private val wishListState: LiveData<Boolean>
) : FloorComponentFactory() {
    override fun getSupportedTypes(): List<String> = listOf("bottomBar")

    /**
     * The fields argument is ignored, so only the component and the shared wishListState reach the
     * view model.
     */
    override fun createViewModel(component: IDMComponent,fields: JSONObject?): DetailNativeUltronFloorViewModel? {
        return BottomBarViewModel(component, wishListState)
    }
}
