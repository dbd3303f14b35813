/*
 * Exposes the template LiveData of the FloorDataSource to the UI and forwards floor refreshes to
 * it, passing the loading flag straight through as the refresh flag of loadData.
 */
package floor.source

import androidx.lifecycle.LiveData
import app.feature.floor.FloorViewModel as FloorVM
import com.taobao.android.dinamicx.template.download.DXTemplateItem

/**
 * 楼层页面的ViewModel
 */
open class FloorViewModel(private val floorSource: FloorDataSource) :
    FloorVM(floorSource) {

    /**
     * dx的livedata的获取
     */
    val floorData: LiveData<List<DXTemplateItem>> = floorSource.getLiveData()

    /**
     * 请求楼层数据
     * @param showLoading 是否展示加载状态
     */
    fun refreshFloors(showLoading: Boolean) {
        floorSource.loadData(showLoading)
    }

}
