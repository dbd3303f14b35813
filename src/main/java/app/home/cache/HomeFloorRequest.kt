/*
 * Builds a POST request to the home floor render API at version 1.0, passing the same API name for
 * both constructor arguments. The init block fills in fixed platform, scene, module and biz
 * values. It adds the current language, app version, locale, currency, country and device id, plus
 * the stream id given by the caller.
 */
package app.home.cache

import com.alibaba.fastjson.JSONObject
import com.bralelix.common.apibase.util.CurrencyUtil
import com.bralelix.common.apibase.util.LanguageUtil
import com.bralelix.framework.pojo.Env
import app.device.DeviceIdProvider
import app.api.netscene.BaseNetScene
import app.info.AppVersion
import app.region.CountryManager
import app.base.AppGlobals

/**
* 首页楼层请求
 */
class HomeFloorRequest(streamId: String) : BaseNetScene<JSONObject>(api, api, "1.0", "POST") {
	init {
		this.putRequest("platform", "android")
		this.putRequest("deviceType", "android")
		this.putRequest("sceneId", "F1_MobileAPP_Home")

		this.putRequest("_lang", LanguageUtil.getAppLanguage())
		this.putRequest("clientAppVersion", AppVersion.getVersionCode().toString())
		this.putRequest("locale", Env.findLocale())
		this.putRequest("currency", CurrencyUtil.getAppCurrencyCode())
		this.putRequest("country", CountryManager.getInstance().getCountryCode())

		this.putRequest("streamId", streamId)
		this.putRequest("moduleId", "home")
		this.putRequest("bizCode", "FX_F1")
		this.putRequest("deviceId", DeviceIdProvider.getWdmDeviceId(AppGlobals.getAppContext()))
	}

	override fun getCombineRequestKey(): String {
		val streamId = this.rr.params.getParam("streamId")
		// The key follows the streamId stored in init, so two requests built with the same stream
		// id share a key. "defaultKey" is returned only when the lookup yields null.
		return if (streamId != null) streamId else "defaultKey"
	}

	companion object {
		private const val api = "mtop.f1.gop.server.render"
	}
}
