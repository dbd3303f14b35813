/*
 * Hosts the home page floor container and supplies its container, page and SPM names. When the
 * floor engine is ready, it turns caching on and seeds the engine with any JSON that HomeCache
 * preloaded. It then installs a data source that fetches floors from the network. Toolbar icon and
 * close buttons are added once the view exists.
 */
package app.home.floor

import android.os.Bundle
import android.view.View
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.bralelix.component.pelrito.ext.dxc.DXCFragment
import app.home.res.HomeRes
import app.home.cache.HomeCache
import app.home.cache.HomeFloorRequest
import app.home.mock.MockData
import app.device.DeviceIdProvider
import floor.pelrito.ext.FloorExtEngine
import floor.source.JsonCallback
import floor.source.JsonCallbackSource
import app.task2.BusinessCallback

open class HomeFloorFragment : DXCFragment() {

	override fun getContainerName(): String {
		return "home"
	}

	override fun getPage(): String {
		return "Page_Home"
	}

	override fun getSPM_B(): String {
		return "home"
	}

	override fun getPageParams(): String {
		return "Home_Floor"
	}

	override fun onFloorEngineReady(dxFloorExtEngine: FloorExtEngine) {
		super.onFloorEngineReady(dxFloorExtEngine)

		// Setup extensions
		dxFloorExtEngine.config.enableCache = true
		// The cache stays null until preload has loaded a valid response, and in that case the
		// engine starts without a db cache.
		HomeCache.cache?.let {
			dxFloorExtEngine.updateDbCache(it)
		}
		dxFloorExtEngine.config.cacheStrategy = object : JsonCallbackSource {
			override fun requestData(callback: JsonCallback?) {
				// The device id is passed as the streamId, so it also becomes the request's
				// combine key.
				HomeFloorRequest(DeviceIdProvider.getWdmDeviceId(context)).asyncRequest(BusinessCallback { businessResult ->
					if (businessResult.getData() == null) {
						// When the network returns no data, mock JSON is sent if the mock switch
						// is on, otherwise null.
						if (MockData.INSTANCE.isEnabled()) {
							val jsonObject = JSON.parseObject(MockData.INSTANCE.getMockJson(), JSONObject::class.java)
							callback?.onSuccess(jsonObject)
						} else {
							callback?.onSuccess(null)
						}
					} else {
						// Data that is not a JSONObject reaches the callback as null through the
						// safe cast.
						callback?.onSuccess(businessResult.data as? JSONObject)
					}
				})
			}
		}
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		// Setup toolbar
		toolBar?.addIconButton(HomeRes.RES_ID)
		toolBar?.addCloseButton()
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}
}
