/*
 * Forwards load requests to an assigned FloorLoader, with true meaning cache first. When the
 * ViewModel is cleared, it reports flow time and cancels the loader's request.
 */
package app.floor.dx

import android.os.Bundle
import floor.pelrito.ext.FloorExtEngine
import app.debug.DxcMonitor
import app.floor.dx.loader.FloorLoader
import floor.source.JsonCallback
import com.taobao.android.dxcontainer.DXContainerEngine
import com.taobao.android.dxcontainer.DXContainerModel
import androidx.lifecycle.ViewModel

class DxContainerViewModel : ViewModel() {
    /**
     * While null, both load methods return without loading or calling the callback.
     */
    var floorLoader: FloorLoader? = null


    fun initArguments(param: Bundle?) {
    }

    fun setExtEngine(extEngine: FloorExtEngine?) {
    }

    fun setEngine(engine: DXContainerEngine?) {
    }

    fun setModel(model: DXContainerModel?) {
    }

    fun loadWithCache(jsonCallback: JsonCallback?) {
        floorLoader?.loadData(jsonCallback,true)
    }

    fun loadFromNetwork(jsonCallback: JsonCallback?) {
        floorLoader?.loadData(jsonCallback,false)
    }

    override fun onCleared() {
        DxcMonitor.reportFlowTime()
        // Disposes the loader's pending cache-read subscription, if any.
        floorLoader?.cancelRequest()
        super.onCleared()
    }
}
